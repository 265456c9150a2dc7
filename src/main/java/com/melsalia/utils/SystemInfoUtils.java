package com.melsalia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The identifiers the SDK sends for this device, its memory and its network.
 */
public class SystemInfoUtils {
    private static final String PREFS = "af_system_info";
    private static final String GUID_KEY = "guid";

    /** The SDK's own id for this install: made once and kept. */
    public static synchronized String getGuid(Context context) {
        // The method is synchronized so two first calls cannot each store a different id.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = prefs.getString(GUID_KEY, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned. It is lost
            // if the app's data is cleared.
            prefs.edit().putString(GUID_KEY, guid).commit();
        }
        return guid;
    }

    /** The IMEI where the device gives it, else the Android id. */
    public static String getDeviceId(Context context) {
        String imei = getClientInfo(context);
        return TextUtils.isEmpty(imei) ? getDeviceUid(context) : imei;
    }

    /** The Android id. */
    public static String getDeviceUid(Context context) {
        return com.galretix.util.DeviceInfo.getUdid(context);
    }

    /** The IMEI, or "" where the system refuses it. */
    public static String getClientInfo(Context context) {
        try {
            return DeviceInfo.getImei(context);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Total memory in MB. */
    public static String getMemory() {
        // maxMemory is this VM's heap limit, not the device's RAM. For example, 268435456 bytes
        // gives "256MB".
        return Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB";
    }

    public static String getMemorySize() {
        return getMemory();
    }

    /** The connected network, or null when there is none. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as none.
        return info != null && info.isConnected() ? info : null;
    }
}
