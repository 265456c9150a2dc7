/*
 * Holds the SDK's start-up settings as plain fields with getters and setters, and two class-wide
 * static switches.
 */
package com.galretix.constants;

/**
 * Settings handed to GalreTixSDK.init; DEBUG gates the SDK's log and isEnableAdSDK marks the ad
 * SDK build.
 */
public class OPSLogConfig {
	/**
	 * The two static flags are shared by every instance and read without one, unlike the
	 * per-object fields below.
	 */
	public static boolean DEBUG = false;
	public static boolean isEnableAdSDK = false;

	private String channelName;
	private String appId;
	private String appKey;
	private String platformTag;
	private String sdkVersion;
	/**
	 * An int, so it reads 0 until setChannelId is called, where the String fields read null.
	 */
	private int channelId;
	private boolean debugMode;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getPlatformTag() {
		return platformTag;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public boolean isDebugMode() {
		return debugMode;
	}
}
