package com.melsalia.mixsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's Application: hands its callbacks to JoySDK, which hands them on to the game's
 * application class.
 */
public class JoyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is attached before JoySDK reads meta-data and
        // builds the game's application class.
        JoySDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // JoySDK is given the Application again here, after the base context is in place.
        JoySDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JoySDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
