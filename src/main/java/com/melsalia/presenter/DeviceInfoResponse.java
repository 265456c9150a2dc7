/*
 * Runnable that hands a finished JSON object to a bridge response callback. DeviceInfoHandler
 * posts it to the UI thread, so the reply is delivered there.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

import org.json.JSONObject;

class DeviceInfoResponse implements Runnable {
    final DeviceInfoHandler owner;

    DeviceInfoResponse(DeviceInfoHandler owner, WVJBWebViewClient.WVJBResponseCallback callback, JSONObject result) {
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
