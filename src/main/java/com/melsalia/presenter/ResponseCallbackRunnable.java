/*
 * Runnable that hands a prepared JSON object to a bridge response callback. ServiceInfoHandler
 * passes it to runOnUiThread, so the reply is sent on the main thread.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

import org.json.JSONObject;

class ResponseCallbackRunnable implements Runnable {

    final ServiceInfoHandler handler;
    private final WVJBResponseCallback callback;
    private final JSONObject json;

    ResponseCallbackRunnable(ServiceInfoHandler handler,
            WVJBResponseCallback callback, JSONObject object) {
        this.handler = handler;
        this.callback = callback;
        json = object;
    }

    @Override
    public void run() {
        // The object is sent exactly as built, even if filling it stopped early.
        callback.callback(json);
    }

}
