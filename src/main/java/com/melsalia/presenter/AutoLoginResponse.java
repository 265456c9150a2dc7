/*
 * Runnable that passes a prepared JSON result to a bridge response callback. AutoLoginHandler
 * creates it and posts it with runOnUiThread, so the callback runs on the activity's main thread.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

import org.json.JSONObject;

class AutoLoginResponse implements  Runnable{
    final AutoLoginHandler owner;

    AutoLoginResponse(AutoLoginHandler owner, WVJBWebViewClient.WVJBResponseCallback callback, JSONObject result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    private final WVJBWebViewClient.WVJBResponseCallback callback;
    private final JSONObject result;

    @Override
    public void run() {
        callback.callback(result);
    }
}
