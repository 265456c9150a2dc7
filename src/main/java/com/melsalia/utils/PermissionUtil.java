/*
 * Static wrappers around ActivityCompat permission requests and the runtime-permission and overlay
 * checks. Both checks report success below API 23, where these runtime grants do not exist.
 * Results of the requests reach the activity's onRequestPermissionsResult together with the
 * request code passed in.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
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
     * Below API 23, permissions are granted at install time, so they are reported as held.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return AndroidVersion.getSdkInt() < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canDrawOverlays(Activity activity) {
        // Short-circuits below API 23, where Settings.canDrawOverlays does not exist.
        return AndroidVersion.getSdkInt() < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /**
     * Distinct values let a result callback tell these requests apart.
     */
    public static final int REQUEST_CODE_PHONE_STATE = 20001;
    public static final int REQUEST_CODE_OVERLAY = 20002;
    public static final int REQUEST_CODE_SMS = 20003;
}
