/*
 * Keeps one lazily created instance that holds the share plugin loaded by init from the plugin
 * factory. share forwards the params to that plugin; before init, or when the factory returns
 * null, it only logs a warning and drops the share.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IShare;
import com.melsalia.mixsdk.model.ShareParams;

/**
 * SDK分享类: hands each share to the channel's share plugin; without one, sharing is not supported.
 */
public class JoyShare {
    private static JoyShare mShare;
    private IShare mPlugin;

    public static JoyShare getInstance() {
        if (mShare == null) {
            mShare = new JoyShare();
        }
        return mShare;
    }

    /**
     * Each call asks the factory again and replaces the held plugin.
     */
    public void init() {
        mPlugin = (IShare) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
    }

    public void share(ShareParams params) {
        if (mPlugin == null) {
            Log.w("JoyShare", "share is not supported by this channel");
            return;
        }
        mPlugin.share(params);
    }
}
