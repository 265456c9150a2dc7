/*
 * Empty bridge handler: the request data and the callback are both left untouched.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

class NoopWebHandler implements WVJBWebViewClient.WVJBHandler {

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        // 不做处理
    }

}
