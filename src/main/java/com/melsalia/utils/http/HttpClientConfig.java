/*
 * Gathers the common request fields (app id, SDK version codes, OS and device data, network type,
 * device ids, channel values, ad id, IMEI, OS type) and attaches them either as HTTP request
 * headers or as entries in a parameter map. Channel-related values can come from a key=value file
 * stored under META-INF inside the installed APK: readJarProperties scans the APK and parses that
 * file, getJarProperty picks one key from it, and getSubChannel, getSubChannelId and getAdId add
 * fallbacks on top. The header and parameter methods read the static context stored by setContext,
 * so setContext has to run before either is used.
 */
package com.melsalia.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.constants.ServerUrls;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.SystemInfoUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HttpClientConfig {

	 /**
	  * Shared by addRequestHeaders and putCommonParams, which pass it to every device, network and
	  * channel lookup; it holds whatever setContext last stored.
	  */
	 private static Context appContext;

	 public static final String EMPTY = "";

	 /**
	  * Looked up as "META-INF/joy_channel.txt" inside the APK by readJarProperties.
	  */
	 private static final String CHANNEL_FILE = "joy_channel.txt";

	 private static final String APP_ID = "appID";

	 private static final String SDKVERSION = "sdkVersion";

	 private static final String VERSION_CODE = "versionCode";

	 private static final String OS_VERSION = "osVersion";

	 private static final String DEVICE = "device";

	 private static final String NETWORK_TYPE = "netWorkType";

	 private static final String DEVICE_UID = "deviceUID";

	 private static final String OLD_GUID = "oldGuid";

	 private static final String CHANNEL = "channel";

	 private static final String GROUP_ID = "groupID";

	 private static final String CHANNEL_LABEL = "channelLabel";

	 private static final String PLATFORM_TAG = "platformTag";

	 private static final String SUB_CHANNEL = "subChannel";
	 private static final String SUBCHANNELID= "subChannelID";
	 private static final String AD_ID="adID";

	 private static final String OS_TYPE = "osType";
	 private static final String OS_TYPE_ANDROID = "2";

	 private static final String IMEI = "imei";

	// URL是否包含payBaseUrl
	public static boolean containsToken(String url) {
		// HttpPoster.post uses this result to flag its START and END log entries; a null url
		// throws NullPointerException.
		return url.contains(ApiEndpoints.payBaseUrl);
	}

	/**
	 * @return 获取sub_channel Jar包字段值
	 */
	public static String getSubChannel(Context context) {
		// The first non-empty value wins: SdkGlobals.subChannel, then the subChannel key from the
		// META-INF file, then defaultChannel.
		String channel=SdkGlobals.subChannel;
		if (TextUtils.isEmpty(SdkGlobals.subChannel)) {
			channel = getJarProperty(context, CHANNEL_FILE, SUB_CHANNEL);
			if (TextUtils.isEmpty(channel)) {
				channel = defaultChannel;
			}
		}
		return channel;
	}
	public static String getSubChannelId(Context context){
		String subChannelId = getJarProperty(context, CHANNEL_FILE, SUBCHANNELID);
		// Only a missing key falls back to SdkGlobals.subChannelId; an empty value present in the
		// file is returned as "".
		return subChannelId==null?SdkGlobals.subChannelId+"":subChannelId;
	}
	public static final String defaultChannel = ServerUrls.buildChannel;
	public static String getAdId(Context context){
		String adId= getJarProperty(context, CHANNEL_FILE,AD_ID);
		// A missing key or an empty value both give "".
		return TextUtils.isEmpty(adId)?"":adId;
	}

	// 请求参数值
	public static void addRequestHeaders(HttpURLConnection conn) {
		// The header names and values mirror putCommonParams one for one, so a field added here
		// belongs there too. The headers must be added before the connection is opened, which
		// doPost does. getSubChannel, getSubChannelId and getAdId each rescan the APK, so one call
		// can open it up to three times.
		conn.addRequestProperty(APP_ID, SdkGlobals.appId);
		conn.addRequestProperty(SDKVERSION, AFConfig.getSdkVersion());
		conn.addRequestProperty(VERSION_CODE, AFConfig.getSdkVersioncode());
		conn.addRequestProperty(OS_VERSION, AndroidVersion.getOsVersion() + "");
		conn.addRequestProperty(DEVICE, AndroidVersion.getDevice());
		conn.addRequestProperty(NETWORK_TYPE,
				AndroidVersion.getNetworkType(appContext));
		conn.addRequestProperty(DEVICE_UID,
				SystemInfoUtils.getDeviceUid(appContext));
		conn.addRequestProperty(OLD_GUID,
				AndroidVersion.getOldGuid(appContext));
		conn.addRequestProperty(CHANNEL, SdkGlobals.channel + "");
		conn.addRequestProperty(GROUP_ID, "3");
		conn.addRequestProperty(CHANNEL_LABEL, SdkGlobals.channelCode);
		conn.addRequestProperty(PLATFORM_TAG, SdkGlobals.platformTag);
		conn.addRequestProperty(SUB_CHANNEL, getSubChannel(appContext));
		conn.addRequestProperty(SUBCHANNELID,getSubChannelId(appContext));
		conn.addRequestProperty(AD_ID,getAdId(appContext));
		conn.addRequestProperty(IMEI,SystemInfoUtils.getDeviceId(appContext));
		conn.addRequestProperty(OS_TYPE, OS_TYPE_ANDROID);//添加 OS_TYPE 参数，2为安卓

	}

	/**
	 * @return 读取Jar包META-INF下指定文件中的键值对
	 */
	@SuppressWarnings("deprecation")
	public static HashMap readJarProperties(Context context, String propertyFile) {
		int size = 0;
		ZipFile zipFile = null;
		// sourceDir is the path of the installed APK, which is opened as an ordinary zip file.
		String apkFileName = context.getApplicationInfo().sourceDir;
		String path = "META-INF/" + propertyFile;
		try {
			zipFile = new ZipFile(apkFileName);
			Enumeration enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			String entryName = null;
			// A linear scan over every entry; entryName is set back to null on each mismatch, so
			// after the loop it is non-null only if the loop broke on the wanted path.
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				entryName = zipEntry.getName();
				if (entryName.equals(path))
					break;
				else
					entryName = null;
			}
			// getSize() is -1 when the size is unknown, so entries of zero or unknown size are
			// skipped and the method returns null.
			if (!TextUtils.isEmpty(entryName) && zipEntry.getSize() > 0) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(zipFile.getInputStream(zipEntry)));
				HashMap map = new HashMap();
				while (true) {
					String line;
					if ((line = bufferedReader.readLine()) != null) {
						// Every space is removed, including inside values: "key = a b" becomes key
						// "key" and value "ab".
						line = line.replaceAll(" ", "");
						line = line.replace("\n", "");
						// The limit of 2 keeps later '=' signs in the value: "a=b=c" gives key "a"
						// and value "b=c". Lines without '=' are dropped, and when a key repeats,
						// the last line wins.
						String[] keyValues = line.split("=", 2);
						if (keyValues != null && keyValues.length >= 2)
							map.put(keyValues[0], keyValues[1]);
					} else {
						bufferedReader.close();
						size = map.size();
						break;
					}
				}
				// A file with no usable lines gives null rather than an empty map.
				if (size > 0)
				return map;
			}
		} catch (Exception e){
			// Any failure, such as an unreadable APK, is printed and ends in the null return
			// below.
			e.printStackTrace();
		}finally{
			if(zipFile!=null){
				try {
					zipFile.close();
				} catch (Exception e) {e.printStackTrace();}
			}
		}
		return null;
	}

	// 公共参数
	public static void putCommonParams(HashMap rawData) {
		// Any caller entries under these same keys are overwritten.
		rawData.put(APP_ID, SdkGlobals.appId);
		rawData.put(SDKVERSION, AFConfig.getSdkVersion());
		rawData.put(VERSION_CODE, AFConfig.getSdkVersioncode());
		rawData.put(OS_VERSION, AndroidVersion.getOsVersion() + "");
		rawData.put(DEVICE, AndroidVersion.getDevice());
		rawData.put(NETWORK_TYPE,
				AndroidVersion.getNetworkType(appContext));
		rawData.put(DEVICE_UID,
				SystemInfoUtils.getDeviceUid(appContext));
		rawData.put(OLD_GUID,
				AndroidVersion.getOldGuid(appContext));
		rawData.put(CHANNEL, SdkGlobals.channel + "");
		rawData.put(GROUP_ID, "3");
		rawData.put(CHANNEL_LABEL, SdkGlobals.channelCode);
		rawData.put(PLATFORM_TAG, SdkGlobals.platformTag);
		rawData.put(SUB_CHANNEL,getSubChannel(appContext));
		rawData.put(SUBCHANNELID,getSubChannelId(appContext));
		rawData.put(AD_ID,getAdId(appContext));
		rawData.put(IMEI,SystemInfoUtils.getDeviceId(appContext));
		//添加 OS_TYPE 参数，2为安卓
		rawData.put(OS_TYPE, OS_TYPE_ANDROID);
	}

	// 获取Jar包字段的值
	public static String getJarProperty(Context context, String propertyFile, String key) {
		// Returns null when the file is absent or empty, or when the key is not found; a null key
		// throws NullPointerException at key.equals.
		HashMap map = readJarProperties(context, propertyFile);
		if (map != null && map.size() > 0) {
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String entryKey = (String) iter.next();
				if (key.equals(entryKey))
				return (String) map.get(entryKey);
			}
		}
		return null;

	}

	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context appContext) {
		HttpClientConfig.appContext = appContext;
	}



}
