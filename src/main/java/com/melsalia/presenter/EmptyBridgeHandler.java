/*
 * Bridge handler that ignores every request and never invokes the callback.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

class EmptyBridgeHandler implements WVJBWebViewClient.WVJBHandler {
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
    }
}
