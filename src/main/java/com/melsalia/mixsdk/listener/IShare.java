package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.ShareParams;

/**
 * A channel's share plugin (plugin type 4).
 */
public interface IShare {
    /**
     * PluginFactory builds it from the plugin list entry under key "4".
     */
    void share(ShareParams params);
}
