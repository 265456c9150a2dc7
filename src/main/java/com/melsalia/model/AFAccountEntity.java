/*
 * Holds a logged-in account's identity, token and flag settings, built either directly or from a
 * server JSON object by getEntityFromJson. The parser copies the uid, phone, email, access_token
 * and username strings and the two verification booleans, and rewrites the visitor prefix in
 * usernames. The auto-login and hide-float flags are set afterwards only through the chaining
 * setters, and are read back as strings.
 */
package com.melsalia.model;

import org.json.JSONObject;

public class AFAccountEntity extends AFBaseObject {

    /**
     * Prefix searched for in parsed usernames; getEntityFromJson replaces every occurrence with
     * VISITOR_REP, so "af:1234" becomes VISITOR_REP followed by "1234".
     */
    public static String VISITOR_PRE = "af:";

    public static String VISITOR_REP = "游客";

    public static String ACCOUNT_SPACE = " ";//账号中的空格

    public static String ACCOUNT_TAB = "	";//Tab键

    public static String ACCOUNT_EMPTY = "";

    public String username;

    public String timestamp;

    public String token;

    public String phoneNo;//绑定的手机号

    public String email;//绑定的邮箱

    public String userId;//绑定的用户ID

    public boolean hadIDAuth = false;//是否实名认证过

    public boolean isAdult = false;//是否成年

    public boolean isHideFloat = false;//是否隐藏悬浮窗

    public boolean isAutoLogin = false;//是否自动登录

    public AFAccountEntity() {
    }

    public AFAccountEntity(String username, String token) {
        this.username = username;
        this.token = token;
    }

    /**
     * Absent keys yield optString's default rather than null, so each string field receives a
     * value, and an absent flag key leaves hadIDAuth or isAdult false through optBoolean.
     */
    public static AFAccountEntity getEntityFromJson(JSONObject json) {
        AFAccountEntity entity = new AFAccountEntity();
        if (json.optString("uid") != null) {
            entity.setUserId(json.optString("uid"));
        }
        if (json.optString("phone") != null) {
            entity.setPhoneNo(json.optString("phone"));
        }
        if (json.optString("email") != null) {
            entity.setEmail(json.optString("email"));
        }
        if (json.optString("access_token") != null) {
            entity.setToken(json.optString("access_token"));
        }
        if (json.optString("username") != null) {
            entity.setUsername(json.optString("username").replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP));
        }
        entity.setHadIDAuth(json.optBoolean("hadIDAuth"));
        entity.setAdult(json.optBoolean("isAdult"));

        return entity;
    }

    /**
     * Delegates straight to the one-argument parser, so both overloads build the same entity from
     * the same JSON.
     */
    public static AFAccountEntity getEntityFromJson(JSONObject json, String pwd) {
        return AFAccountEntity.getEntityFromJson(json);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    /**
     * Renders the flag as the literal text "true" or "false"; getHideFloatState does the same for
     * isHideFloat.
     */
    public String getAutoLoginState() {
        return isAutoLogin ? "true" : "false";
    }

    public String getHideFloatState() {
        return isHideFloat ? "true" : "false";
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isHadIDAuth() {
        return hadIDAuth;
    }

    /**
     * @param isAdult the isAdult to set
     */
    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    /**
     * Returns this so calls can be chained, e.g. new AFAccountEntity(name,
     * token).setAutoLogin(true).setHideFloat(false); the void setters such as setEmail cannot be
     * chained.
     */
    public AFAccountEntity setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
        return this;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param hadIDAuth the hadIDAuth to set
     */
    public void setHadIDAuth(boolean hadIDAuth) {
        this.hadIDAuth = hadIDAuth;
    }

    public AFAccountEntity setHideFloat(boolean isHideFloat) {
        this.isHideFloat = isHideFloat;
        return this;
    }

    /**
     * @param phoneNo the phoneNo to set
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * The parser never fills timestamp, so it holds a value only after this setter runs.
     */
    public AFAccountEntity setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public AFAccountEntity setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * @param userId the userId to set
     */
    public AFAccountEntity setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AFAccountEntity setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String toString() {
        return "AFAccountEntity [username=" + username + ", timestamp=" + timestamp + ", token=" + token + ", userId="
                + userId + ", phoneNo=" + phoneNo + ", email=" + email + ", hadIDAuth=" + hadIDAuth + ", isAdult="
                + isAdult + ", isHideFloat=" + isHideFloat + ", isAutoLogin=" + isAutoLogin + "]";
    }
}
