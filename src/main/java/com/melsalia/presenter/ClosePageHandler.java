/*
 * Bridge handler that finishes the official web page's hosting activity when the page calls it. It
 * ignores the request data and the callback, so the page gets no reply.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient.WVJBHandler;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

class ClosePageHandler implements WVJBHandler {

    final OfficialWebPresenter presenter;

    ClosePageHandler(OfficialWebPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        presenter.mContext.finish();
    }

}
