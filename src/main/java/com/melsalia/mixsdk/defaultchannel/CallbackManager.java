package com.melsalia.mixsdk.defaultchannel;

/**
 * Holds where the default channel's login and pay pages report their result.
 */
public class CallbackManager {
    /** A page's result: its data on success, else the reason. */
    public interface ResultCallback {
        void onSuccess(String data);

        void onError(String msg);
    }

    private static CallbackManager instance;
    /**
     * Each login or pay call replaces these, so a page reports to the latest one. They are null
     * until then.
     */
    public ResultCallback loginCallback;
    public ResultCallback payCallback;

    public static CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }
}
