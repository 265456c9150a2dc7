package com.melsalia.mixsdk;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the channel's plugins. The plugin list ships with the app as assets/joy_plugins.properties:
 * plugin type (Constants.PLUGIN_TYPE_*) = the plugin's class, built with the game's activity.
 */
public class PluginFactory {
    static final String PLUGIN_LIST = "joy_plugins.properties";
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /** The plugin of this type, or null when none is listed or it can't be built. */
    public Object initPlugin(int type) {
        // Set by init. Before init the assets can't be read, and the caught exception gives null.
        Activity activity = JoySDK.getInstance().getContext();
        try {
            Properties plugins = new Properties();
            // The list is read again on every call.
            InputStream in = activity.getAssets().open(PLUGIN_LIST);
            try {
                plugins.load(in);
            } finally {
                in.close();
            }
            // The key is the type number as text; for example, type 2 looks up "2".
            String name = plugins.getProperty(String.valueOf(type));
            if (name == null) {
                return null;
            }
            // The class needs a public constructor that takes an Activity. Spaces around the name
            // are dropped.
            return Class.forName(name.trim()).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.w("PluginFactory", "no plugin of type " + type + ": " + e);
            return null;
        }
    }
}
