/*
 * Shared static settings: the fixed SDK version and tag, the logging switch read by CrashLogger,
 * and identifiers that AFCrashSDK sets and insertRecord copies into every stored row.
 */
package com.galsarix.sdk;

/**
 * 
 *	SDK默认配置信息。
 */
public class SdkConfig {
	public static final String SDK_VERSION_CODE = "1";
	public static final String SDK_VERSION = "1.0.0";
	public static final String SDK_TAG = "AFCrashSDK";
	public static String DEFAULT_VALUE = "default";
	
	public static boolean logEnabled = true;
	
	/**
	 * Each identifier holds DEFAULT_VALUE until AFCrashSDK assigns it.
	 */
	public static String appId = SdkConfig.DEFAULT_VALUE;
	public static String appKey = SdkConfig.DEFAULT_VALUE;
	public static String channelId = SdkConfig.DEFAULT_VALUE;
	public static String packageVersion = SdkConfig.DEFAULT_VALUE;
	public static String userId = SdkConfig.DEFAULT_VALUE;
	public static String exSDKVersionCode = SdkConfig.DEFAULT_VALUE;
	public static String exSDKVersion = SdkConfig.DEFAULT_VALUE;
}
