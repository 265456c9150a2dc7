/*
 * The default channel's user plugin. login sets CallbackManager's login callback and opens
 * LoginActivity, while logout and exit go straight to JoySDK. Every other user method keeps
 * JoyUserAdapter's empty default.
 */
package com.melsalia.mixsdk.impl;

import android.app.Activity;
import android.content.Intent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.JoyUserAdapter;
import com.melsalia.mixsdk.defaultchannel.CallbackManager;
import com.melsalia.mixsdk.defaultchannel.LoginActivity;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.utils.Arrays;

/**
 * The default channel's user plugin, used when no channel lists one: its own login page.
 */
public class DefaultUser extends JoyUserAdapter implements IUser {
    /**
     * The methods this class overrides; switchLogin and the rest keep their adapter defaults.
     */
    private final String[] supportedMethods = {"login", "logout", "exit"};

    @Override
    public void login() {
        // The callback is set before the page starts, so the page's result has somewhere to go.
        CallbackManager.getInstance().loginCallback = new CallbackManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The token is stored before code 4 is sent, so the game can read it when it
                // handles that code.
                JoySDK.getInstance().onLoginResult(result);
                JoySDK.getInstance().onResult(4, "login success");
            }

            @Override
            public void onError(String msg) {
                JoySDK.getInstance().onResult(5, msg);
            }
        };
        Activity activity = JoySDK.getInstance().getContext();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void logout() {
        JoySDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        JoySDK.getInstance().exitSDK();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Checked against supportedMethods.
        return Arrays.contain(supportedMethods, methodName);
    }
}
