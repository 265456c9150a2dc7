package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.verify.JoyToken;

/**
 * The game's receiver of SDK events: result codes (1/2 init, 3 not initialised, 4/5 login, 10/11
 * pay), logout, the login token and account switches.
 */
public interface IJoySDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onAuthResult(JoyToken token);

    /**
     * Receives the raw login result text, not a parsed token.
     */
    void onSwitchAccount(String token);
}
