package com.galretix.constants;

/**
 * The values every record is sent with, filled from OPSLogConfig by GalreTixSDK and JoyAdSDK.
 */
public class SdkDefaults {
	public static String channelName;
	public static int channelId;
	public static String appId;
	public static String appKey;
	public static String platformTag;
	public static String sdkVersion;
	/** The app's version name, sent as app_ver. */
	public static String appVersion;
	/**
	 * ApiUrls.refreshUrls reads this to pick the host. Changing it later has no effect on the URLs
	 * until refreshUrls runs again.
	 */
	public static boolean isTestMode;
	/** Ad SDK: the ad app channel, the ad id, extra data and platform tag. */
	public static String adChannelName;
	public static String adId;
	public static String adExtra;
	public static String adPlatformTag;
	/** The ad SDK is on when adSdkType equals enabledAdSdkType, the ad SDK type of this build. */
	public static int adSdkType;
	public static int enabledAdSdkType = 1;
}
