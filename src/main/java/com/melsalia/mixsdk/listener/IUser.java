/*
 * The contract a channel's user plugin fills in. JoyUserAdapter gives empty defaults, and
 * DefaultUser implements login, logout and exit.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.UserExtraData;

/**
 * A channel's user plugin (plugin type 1).
 */
public interface IUser {
    void login();

    void logout();

    void exit();

    void switchLogin();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData extraData);

    String getsdkExtension();

    boolean isSupportMethod(String methodName);

    void setFloatStatus(int floatStatus);
}
