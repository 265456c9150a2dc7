/*
 * Bridge handler that closes the user center activity on request; it ignores the data and never
 * invokes the callback.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

class CloseHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    CloseHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        presenter.mContext.finish();
    }
}
