/*
 * A single shared login state, starting at NotInitialized, that JoySDK's onResult moves and other
 * code queries.
 */
package com.melsalia.mixsdk.constants;

/**
 * The login state that JoyUser checks before it logs in.
 */
public class JoyStatus {
    private static JoyStatus instance;
    public JoyStatusLogin mLoginStatus = JoyStatusLogin.NotInitialized;

    public static JoyStatus getInstance() {
        if (instance == null) {
            instance = new JoyStatus();
        }
        return instance;
    }

    public void setJoyStatus(JoyStatusLogin status) {
        mLoginStatus = status;
    }

    /**
     * True for both CallInitialized and CallLogin.
     */
    public boolean hasInitialized() {
        return mLoginStatus != JoyStatusLogin.NotInitialized;
    }

    public boolean isLoggingIn() {
        // True only during CallLogin.
        return mLoginStatus == JoyStatusLogin.CallLogin;
    }
}
