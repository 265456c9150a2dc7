/*
 * A background worker that checks the credentials through LoginActivity's verifyLogin and builds
 * the result JSON off the UI thread. It then switches to the UI thread to close the loading dialog
 * and report.
 */
package com.melsalia.mixsdk.defaultchannel;

import com.melsalia.mixsdk.utils.BaseThread;

import org.json.JSONObject;

/**
 * Logs the account in at the passport server; on success the page reports {"token", "uid",
 * "username"} and closes, else it shows the server's message.
 */
class LoginTask extends BaseThread {
    private final LoginActivity activity;
    private final String username;
    private final String password;

    LoginTask(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // Stays null on every failure path; the UI step treats that null as failure.
        String result = null;
        try {
            JSONObject json = new JSONObject(activity.verifyLogin(activity.loginUrl, username, password));
            // Only a result of 1 counts as success; a missing result reads as 0.
            if (json.optInt("result") == 1) {
                JSONObject data = json.getJSONObject("data");
                // Missing fields inside data become empty strings through optString; a missing
                // data object throws and ends up in the catch below.
                result = new JSONObject().put("token", data.optString("access_token")).put("uid", data.optString("uid"))
                        .put("username", data.optString("username")).toString();
            } else {
                // Stored on the activity so the UI runnable can show it.
                activity.msg = json.optString("msg");
            }
        } catch (Exception e) {
            // Any failure, whether network or JSON parsing, replaces the server's message with a
            // general network error text.
            e.printStackTrace();
            activity.msg = "网络异常，请稍后再试";
        }
        // A final copy is needed because the anonymous Runnable captures it.
        final String loggedIn = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed on both the success and the failure path.
                UiHelper.hideLoading();
                if (loggedIn != null) {
                    CallbackManager.getInstance().loginCallback.onSuccess(loggedIn);
                    activity.finish();
                } else {
                    UiHelper.showToast(activity, activity.msg);
                }
            }
        });
    }
}
