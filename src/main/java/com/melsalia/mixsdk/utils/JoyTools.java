/*
 * Reads the Joy_AccessLog switch from two sources: the app's manifest meta-data through the
 * package manager, or the params that JoySDK holds.
 */
package com.melsalia.mixsdk.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melsalia.mixsdk.JoySDK;

/**
 * The access-log switch: meta-data Joy_AccessLog of the app.
 */
public class JoyTools {
    static final String ACCESS_LOG = "Joy_AccessLog";

    /**
     * Gives false when the app has no meta-data, when the key is missing (Bundle.getBoolean
     * defaults to false), or when the package lookup fails.
     */
    public static boolean getAccessLogState(Application application) {
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(ACCESS_LOG);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getAccessLog() {
        return JoySDK.getInstance().getSDKParams().getBoolean(ACCESS_LOG);
    }
}
