/*
 * Supplies the app version, device id, model, OS version, network type and CPU ABI stored with a
 * crash. Most values are taken from the ops-log and melsalia helpers.
 */
package com.galsarix.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app fields stored with each crash.
 */
class DeviceInfo {

	static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The package looked up is the app's own, so this is a fallback: the version becomes
			// SdkConfig.DEFAULT_VALUE.
			return SdkConfig.DEFAULT_VALUE;
		}
	}

	static String getDeviceId(Context context) {
		return com.galretix.util.DeviceInfo.getUdid(context);
	}

	static String getModelName() {
		return com.melsalia.utils.DeviceInfo.getModel();
	}

	static String getOsVersion() {
		return com.melsalia.utils.DeviceInfo.getOsVersion();
	}

	static String getNetworkType(Context context) {
		return com.galretix.util.DeviceInfo.getNetworkType(context);
	}

	static String getCpuAbi() {
		// The first entry is the device's most preferred ABI. An empty list gives "".
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}
}
