/*
 * Delivers the user-info JSON built by IDAuthUserInfoHandler to the bridge callback. The handler
 * posts it to the UI thread, so the callback runs there after the object is complete.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

import org.json.JSONObject;

class UserInfoRunnable implements Runnable {
    final IDAuthUserInfoHandler outer;
    private final WVJBWebViewClient.WVJBResponseCallback callback;
    private final JSONObject data;


    UserInfoRunnable(IDAuthUserInfoHandler outer, WVJBWebViewClient.WVJBResponseCallback callback, JSONObject object) {
        this.outer = outer;
        this.callback = callback;
        this.data = object;
    }

    @Override
    public void run() {
        this.callback.callback(this.data);
    }
}
