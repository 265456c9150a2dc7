/*
 * Registered as a bridge handler that ignores its data and never invokes the callback.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

class NoopBridgeHandler implements WVJBWebViewClient.WVJBHandler {

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        // 不做处理
    }

}
