/*
 * Static entry point that a host app calls once at startup. init copies the caller's identifiers
 * and the monitored package name into shared static configuration and opens the crash log
 * database. It then hands the context to the crash handler singleton, which installs itself and
 * starts the monitoring service. setUserID only updates the shared user id, so records inserted
 * after it is called carry the new value.
 */
package com.galsarix.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 
 *         SDK 主要类。
 *         开发者需要在游戏启动的时候调用本类的init()方法。
 */
public class AFCrashSDK {
	private static CrashHandler crashHandler;
	/**
	 * Read by CrashLogUploader's static initializer to pick the upload address, so it must be set
	 * before that class is first loaded.
	 */
	public static boolean debug = false;
	

	private AFCrashSDK() {

	}
	
	/**
	 * 游戏启动时调用。
	 * 
	 * @param context 
	 *            游戏Activity对象。
	 * @param appID
	 *            开发者的开发者应用ID，由sdkapi提供。
	 * @param appKey
	 *            开发者的appKey，由sdkapi提供。
	 * @param channelID
	 *            开发者的频道ID，由sdkapi提供。
	 * @param exSDKVersionCode
	 *            开发者的exSDKVersionCode，由开发者提供。
	 * @param exSDKVersion
	 *            开发者的exSDKVersion，由开发者提供。
	 * @param isDebug
	 *            测试模式，isDebug=true,访问测试环境。
	 * @param packageName
	 *            被监控的应用包名，为null时使用context的包名。
	 */
	public static void init(Context context, final String appID, final String appKey, final String channelID,
			final String exSDKVersionCode, final String exSDKVersion, boolean isDebug,String packageName) {
			// Any exception during setup is printed and logged here, so a failed init never
			// propagates to the caller.
			try{
				crashHandler=CrashHandler.getInstance();
				AFCrashService.targetPackage = context.getPackageName(); 
				if(packageName != null){
					AFCrashService.targetPackage = packageName;
				}
				AFCrashSDK.debug = isDebug;
				//LOG模块初始化
				CrashLogStore.getInstance(context);
				CrashLogger.getInstance().logWarn("AFCrashSDK", "crashHandler.init(context);");
				//基础参数初始化
				SdkConfig.packageVersion = DeviceInfo.getAppVersion(context);
				SdkConfig.exSDKVersionCode = exSDKVersionCode;
				SdkConfig.exSDKVersion = exSDKVersion;
				SdkConfig.appId = appID;
				SdkConfig.appKey = appKey;
				SdkConfig.channelId = channelID;
				// Last step: installs the uncaught exception handler, then starts and binds
				// AFCrashService.
				crashHandler.init(context);
			}catch(Exception e){
				e.printStackTrace();
				Log.e(SdkConfig.SDK_TAG, "AFCrashSDK init fail!");
			}
	}
	
	/**
	 * 
	 * 设置用户id，方便于提交。
	 *
	 * @param userID
	 */
	public static void setUserID(String userID){
		SdkConfig.userId = userID;
	}
}
