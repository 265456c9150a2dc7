package com.melsalia.utils;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public PermissionUtil() {
    }

    public static void requestPermission(Activity activity, String permissionStr, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionStr}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Below API 23, permissions are granted at install time, so they are reported as held. A
     * result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return AndroidVersion.getSdkInt() < 23 ?
                true : ContextCompat.checkSelfPermission(activity, permission) == 0;
    }

    /**
     * Before API 23 there is no overlay permission check, so overlays are always allowed.
     */
    public static boolean canDrawOverlays(Activity activity) {
        return AndroidVersion.getSdkInt() < 23 ? true : Settings.canDrawOverlays(activity);
    }

    public static final int REQUEST_CODE_PERMISSION_1 = 20001;
    public static final int REQUEST_CODE_PERMISSION_2 = 20002;
    public static final int REQUEST_CODE_PERMISSION_3 = 20003;
}
