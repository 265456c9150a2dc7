package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.ListView;

/**
 * Device, system and app facts the SDK sends or checks, and its toasts.
 */
public class AndroidVersion {

    /** True when an activity or a service answers the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // From Android 11, apps outside the package's declared queries don't show up, so the
        // answer can be false.
        return !pm.queryIntentActivities(intent, 0).isEmpty() || !pm.queryIntentServices(intent, 0).isEmpty();
    }

    public static int getSdkInt() {
        return DeviceInfo.getSdkInt();
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    /**
     * getDevice, getDeviceName and getDeviceModel all return the same model text.
     */
    public static String getDevice() {
        return DeviceInfo.getModel();
    }

    public static String getDeviceName() {
        return DeviceInfo.getModel();
    }

    public static String getDeviceModel() {
        return DeviceInfo.getModel();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for "not found"; a package with no versionName gives null.
            return "";
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        return com.galretix.util.DeviceInfo.getNetworkType(context);
    }

    /** The Android id, the device's identifier before the SDK's own guid. */
    public static String getOldGuid(Context context) {
        return SystemInfoUtils.getDeviceUid(context);
    }

    public static String getDeviceId(Context context) {
        return SystemInfoUtils.getDeviceId(context);
    }

    /** The Wi-Fi MAC address, sent as "mac" with orders. */
    public static String getDeviceInfo(Context context) {
        return DeviceInfo.getWifiMacAddress(context);
    }

    public static boolean isDebugMode(Context context) {
        // Reflects the debuggable flag of the built app, not a runtime setting.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A two-second toast, shown on the UI thread. */
    public static void showToast(Activity activity, String message) {
        // runOnUiThread runs at once on the UI thread; from other threads it posts the call.
        activity.runOnUiThread(new DelayedToast(activity, message));
    }

    public static void showTip(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void showMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    /** A plain list for the SDK's drop-down popups. */
    public static ListView createListView(Context context) {
        ListView listView = new ListView(context);
        // A transparent cache hint avoids a solid background flashing while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        // Must come after setDivider, which resets the height to the drawable's own height.
        listView.setDividerHeight(1);
        return listView;
    }
}
