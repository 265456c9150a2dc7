package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

/**
 * IUser whose methods do nothing and support nothing, so a channel's user plugin overrides only
 * what the channel has.
 */
public abstract class JoyUserAdapter implements IUser {
    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void switchLogin() {
    }

    /**
     * No account center is shown and false is returned.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    /**
     * Empty, not null, when the channel has no extension.
     */
    @Override
    public String getsdkExtension() {
        return "";
    }

    /**
     * Every name is reported as unsupported, so a channel that adds a method overrides this too.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void setFloatStatus(int floatStatus) {
    }
}
