package com.melsalia.mixsdk.listener;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application class, named by meta-data JOY_Game_Application, which gets the
 * Application's callbacks through JoySDK.
 */
public interface IApplicationListener {
    /**
     * Called right after the instance is built, before onProxyCreate.
     */
    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyCreate();
}
