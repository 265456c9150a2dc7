/*
 * Fills a caller-supplied map with the common request parameters. Device model, OS name and
 * version, MAC address, device id and network type come from DeviceInfo. Platform, group, channel,
 * SDK and app identifiers come from SdkDefaults. Keys already in the map are overwritten.
 */
package com.galretix.util;

import android.content.Context;

import com.galretix.constants.SdkDefaults;

import java.util.HashMap;

public class DeviceParams {

	// 设备机型
	private static final String DEVICE_MODEL = "device_model";
	// 设备操作系统名称
	private static final String OS_NAME = "os_name";
	// 设备操作系统版本
	private static final String OS_VER = "os_ver";
	// 设备mac地址
	private static final String MAC_ADDR = "mac_addr";
	// 设备标识ID
	private static final String UDID = "udid";
	// 用户网络状态
	private static final String NETWORK = "network";
	// SDK编码
	private static final String PLATFORM_TAG = "platform_tag";
	// app id
	private static final String APP_ID = "app_id";
	// app ver
	private static final String APP_VER = "app_ver";
	// 渠道类型
	private static final String CHANNEL_ID = "channel_id";
	/**
	 * Sent next to channel_id and carries the channel name from SdkDefaults.
	 */
	private static final String CHANNEL_NAME = "channel_name";
	// SDK版本
	private static final String SDK_VER = "sdk_ver";
	// 分组ID
	private static final String GROUP_ID = "group_id";
	// 分组ID默认值
	public static final String GROUP_ID_VALUE = "3";
	// 用户IDFA
	public static final String AD_IDFA = "ad_idfa";
	// 广告渠道
	public static final String AD_APP_CHANNEL = "ad_app_channel";
	// 联盟tag
	public static final String AD_PLATFORM_TAG = "ad_platform_tag";
	// 广告用ID
	public static final String AD_ID = "ad_id";

	// 开关打开
	public static final int STATE_ON = 1;
	// 开关关闭
	public static final int STATE_OFF = 0;

	/**
	 * After this call each listed key maps to a String; the channel id is turned into text by
	 * String.valueOf. The context is used only for the MAC, device id and network lookups.
	 */
	public static void fillCommonParams(HashMap params, Context context) {
		// Manufacturer and model are joined by a comma, so maker M and model X give "M,X".
		params.put(DEVICE_MODEL, DeviceInfo.getManufacturer() + ","
				+ DeviceInfo.getModel());
		params.put(OS_NAME, "android");
		params.put(OS_VER, DeviceInfo.getOsVersion());
		params.put(MAC_ADDR,
				DeviceInfo.getMacAddress(context));
		params.put(UDID,
				DeviceInfo.getUdid(context));
		params.put(NETWORK,
				DeviceInfo.getNetworkType(context));
		params.put(PLATFORM_TAG, SdkDefaults.platformTag); // sdk 编码
		// The group id is always the fixed GROUP_ID_VALUE, whatever the device.
		params.put(GROUP_ID, GROUP_ID_VALUE);
		params.put(CHANNEL_ID, String.valueOf(SdkDefaults.channelId));
		params.put(CHANNEL_NAME, SdkDefaults.channelName);
		params.put(SDK_VER, SdkDefaults.sdkVersion);
		params.put(APP_ID, SdkDefaults.appId);
		// The app version key takes SdkDefaults.appVersion.
		params.put(APP_VER, SdkDefaults.appVersion);
	}
}
