package com.galretix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device fields sent with every log record.
 */
public class DeviceInfo {

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return com.melsalia.utils.DeviceInfo.getModel();
	}

	public static String getOsVersion() {
		return com.melsalia.utils.DeviceInfo.getOsVersion();
	}

	public static String getMacAddress(Context context) {
		return com.melsalia.utils.DeviceInfo.getWifiMacAddress(context);
	}

	public static String getUdid(Context context) {
		// Settings.Secure.getString returns null when the value is absent, and callers get that
		// null.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, such as Ethernet or a VPN, reports "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** The device id that every signature is made with: the udid that is sent beside it. */
	public static String getSignatureId(Context context) {
		return getUdid(context);
	}
}
