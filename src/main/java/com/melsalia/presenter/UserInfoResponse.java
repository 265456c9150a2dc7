/*
 * Runnable that hands the collected user-info JSON to a bridge response callback. UserInfoHandler
 * posts it with runOnUiThread, so the reply reaches the page from the main thread.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

import org.json.JSONObject;

class UserInfoResponse implements Runnable {
    final UserInfoHandler owner;
    private final WVJBWebViewClient.WVJBResponseCallback callback;
    private final JSONObject result;

    UserInfoResponse(UserInfoHandler owner, WVJBWebViewClient.WVJBResponseCallback callback, JSONObject result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.callback(result);
    }
}
