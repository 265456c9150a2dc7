/*
 * Runs on the UI thread to send ToggleFloatHandler's prepared JSON to the page callback. It then
 * hides the floating view, so the view is hidden after the page has its answer.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.sdk.AFSDK;

import org.json.JSONObject;

class ToggleFloatRunnable implements Runnable {
    final ToggleFloatHandler outer;
    private final WVJBResponseCallback callback;
    private final JSONObject data;


    ToggleFloatRunnable(ToggleFloatHandler outer, WVJBWebViewClient.WVJBResponseCallback callback, JSONObject object) {
        this.outer = outer;
        this.callback = callback;
        this.data = object;
    }

    @Override
    public void run() {
        this.callback.callback(this.data);
        AFSDK.instance().hideFloatingView();
    }
}
