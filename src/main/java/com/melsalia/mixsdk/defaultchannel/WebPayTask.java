/*
 * Sends a payment request to the activity's payUrl on a background thread and reports the outcome
 * through PayResultCallback on the UI thread. The reply's result and msg fields decide success. An
 * empty reply, or any exception, is reported as code "0" with a network error message; this
 * includes a reply without a result field, because getString throws. The resultData given at
 * construction is passed through unchanged rather than read from the reply.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.text.TextUtils;

import com.melsalia.mixsdk.utils.BaseThread;

import java.util.HashMap;

import org.json.JSONObject;

class WebPayTask extends BaseThread {
    final WebPayActivity activity;
    private final HashMap params;
    private final String resultData;

    WebPayTask(WebPayActivity activity, HashMap params, String resultData) {
        this.activity = activity;
        this.params = params;
        this.resultData = resultData;
    }

    @Override
    public void run() {
        try {
            String responseData = HttpHelper.request(this.activity.payUrl, this.params);
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject json = new JSONObject(responseData);
                String resultCode = json.getString("result");
                String errorMessage = json.optString("msg");
                this.activity.runOnUiThread(new PayResultCallback(this, resultCode, this.resultData, errorMessage));
            } else {
                this.activity.runOnUiThread(new PayResultCallback(this, "0", this.resultData, "网络异常，请稍后再试"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new PayResultCallback(this, "0", this.resultData, "网络异常，请稍后再试"));
        }
    }
}
