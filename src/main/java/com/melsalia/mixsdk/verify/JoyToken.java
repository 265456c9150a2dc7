package com.melsalia.mixsdk.verify;

import org.json.JSONObject;

/**
 * The logged-in account as the channel reported it: {"token", "uid", "username"}. A result that
 * can't be read is a failed login.
 */
public class JoyToken {
    private boolean success;
    private String sdkUserId = "";
    private String sdkUserName = "";
    private String token = "";
    private String extend = "";

    public JoyToken(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // uid and token are required: getString throws when either is missing. username and
            // extend fall back to "".
            sdkUserId = json.getString("uid");
            sdkUserName = json.optString("username");
            token = json.getString("token");
            extend = json.optString("extend");
            success = true;
        } catch (Exception e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    /** The game's user is the channel's user: no other id is handed out. */
    public String getUserId() {
        return sdkUserId;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public String getUserName() {
        return sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public String getExtend() {
        return extend;
    }
}
