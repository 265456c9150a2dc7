package com.melsalia.mixsdk.constants;

/** Where the login stands: before init (or after a failed one), initialised, logging in. */
public enum JoyStatusLogin {
    /**
     * Starts at NotInitialized, and returns there when init fails (code 2).
     */
    NotInitialized, CallInitialized, CallLogin
}
