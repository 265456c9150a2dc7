/*
 * Bridge handler that finishes the user center activity when the page asks to close it. The
 * request data is ignored and the callback is never answered.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

/**
 * 关闭activity
 */
class CloseActivityHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;


    CloseActivityHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        presenter.mContext.finish();
    }
}
