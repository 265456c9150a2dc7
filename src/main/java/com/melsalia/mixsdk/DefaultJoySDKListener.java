/*
 * Implements IJoySDKListener with empty bodies for all four callbacks, so results, logouts, auth
 * tokens and account switches passed to it are dropped.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.verify.JoyToken;

public class DefaultJoySDKListener implements IJoySDKListener{

    @Override
    public void onResult(int resultCode, String msg) {
        
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthResult(JoyToken token) {

    }

    @Override
    public void onSwitchAccount(String token) {

    }
}
