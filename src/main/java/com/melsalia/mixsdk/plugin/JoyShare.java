package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.model.ShareParams;

/**
 * SDK分享类. No channel of this app has a share plugin, so a share is only logged.
 */
public class JoyShare {
    private static JoyShare mShare;

    public static JoyShare getInstance() {
        if (mShare == null) {
            mShare = new JoyShare();
        }
        return mShare;
    }

    public void share(ShareParams params) {
        Log.w("JoyShare", "share is not supported by this channel");
    }
}
