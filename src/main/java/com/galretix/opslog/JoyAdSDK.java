/*
 * Static getInstance creates the facade together with the GalreTixSDK singleton. It runs
 * GalreTixSDK.init and then its own initConfig, which rewrites most of the same SdkDefaults
 * fields, so the values set here win over those applyConfig wrote. The event methods log a warning
 * line and delegate.
 */
package com.galretix.opslog;

import android.app.Activity;
import android.content.Context;

import com.galretix.constants.OPSLogConfig;
import com.galretix.constants.SdkDefaults;
import com.galretix.db.OPSLogDao;
import com.galretix.model.OPSLogEntity;
import com.galretix.thread.LogSubmitThread;
import com.galretix.util.ChannelReader;
import com.galretix.util.Logger;
import com.galretix.util.Preferences;

/**
 * Facade that forwards events to GalreTixSDK and additionally writes online statistics records.
 */
public class JoyAdSDK {

	private static JoyAdSDK instance;
	/**
	 * Written into SdkDefaults.adSdkType each time initConfig runs; set it before getInstance for
	 * a different type to take effect.
	 */
	public static int AD_SDK_TYPE = 1;
	private static final String TAG = "JoyAdSDK";
	private static GalreTixSDK logInstance;

	private Logger mLogger;

	public JoyAdSDK() {
		mLogger = Logger.getInstance();
	}

	/**
	 * Rebuilds both singletons when either is null, since GalreTixSDK.dealExit clears its own
	 * instance independently; a rebuild runs init and the config again.
	 */
	public static JoyAdSDK getInstance(Activity context, OPSLogConfig config) {
		if (instance == null || logInstance == null) {
			instance = new JoyAdSDK();
			logInstance = GalreTixSDK.getInstance();
			logInstance.init(context, config);
			Preferences.init(context);
			initConfig(context, config);
		}
		return instance;
	}

	/**
	 * Reads the ad channel and ad id through ChannelReader and resets adExtra, so each call
	 * replaces all four ad fields.
	 */
	public static void initAdConfig(Context context) {
		
        SdkDefaults.adChannelName = ChannelReader.getAppChannel(context);
        SdkDefaults.adId = ChannelReader.getAdId(context);
        SdkDefaults.adExtra = "";
        SdkDefaults.adPlatformTag = "sampleplatform";
	}

	private static void initConfig(Activity context, OPSLogConfig config) {

		SdkDefaults.channelName = config.getChannelName();
		SdkDefaults.appId = config.getAppId();
		SdkDefaults.appKey = config.getAppKey();
		// Unlike applyConfig, which picks channelId from debug mode, this takes it from the
		// config. Because initConfig runs after init, this is the value that stays.
		SdkDefaults.channelId = config.getChannelId();
		SdkDefaults.platformTag = config.getPlatformTag();
		SdkDefaults.sdkVersion = config.getSdkVersion();

		if (ChannelReader.isLogEnabled(context)) {
			OPSLogConfig.DEBUG = true;
		}

		SdkDefaults.isTestMode = config.isDebugMode();

		// AD_SDK_TYPE is compared against SdkDefaults.enabledAdSdkType to decide whether the ad
		// SDK flag is on.
		SdkDefaults.adSdkType = AD_SDK_TYPE;

		if (SdkDefaults.adSdkType == SdkDefaults.enabledAdSdkType) {
			OPSLogConfig.isEnableAdSDK = true;
			
		} else {
			OPSLogConfig.isEnableAdSDK = false;
		}

		// Only ever sets the preference to true here; GalreTixSDK.applyConfig writes false when the
		// flag is on, and init runs first.
		if (OPSLogConfig.isEnableAdSDK){
			Preferences.getInstance().setAdSdk(true);
		}
		// Runs after the ad flag is settled and fills the ad fields whether or not the ad SDK is
		// enabled.
		initAdConfig(context);
		
	}

	public void onDestroy(Activity context) {
		mLogger.w("JoyAdSDK", "call onDestroy in adsdk.");
		// Tears down GalreTixSDK before clearing this instance. logInstance still points at the
		// old object, but getInstance rebuilds both because instance becomes null.
		logInstance.onDestroy(context);
		instance = null;
	}

	public void createRole(Activity context, OPSLogEntity entity) {
		mLogger.w("JoyAdSDK", "call createRole in adsdk.role=" + entity.toString());
		logInstance.createRole(context, entity);
	}
	
	public void login(Activity context, OPSLogEntity entity) {
		mLogger.w("JoyAdSDK", "call login in adsdk.");
		logInstance.login(context, entity);
	}
	
	public void register(Activity context, boolean success, String accountId,
			String unixTimeStamp) {
		mLogger.w("JoyAdSDK", "call register in adsdk.");
		logInstance.register(context, success, accountId, unixTimeStamp);
	}
	
	public void pay(Activity context, OPSLogEntity entity) {
		mLogger.w("JoyAdSDK", "call pay in adsdk.");
		logInstance.pay(context, entity);
	}
	
	public void onlineStatistics(Activity context, OPSLogEntity entity) {
		mLogger.w("JoyAdSDK", "call onlineStatistics in adsdk.");
		// Stamps the copy with the current time in seconds as active_time, overwriting any value
		// the caller set. It then follows the same store-then-queue path as GalreTixSDK's event
		// methods.
		OPSLogEntity logEntity = entity.clone();
		logEntity.active_time = System.currentTimeMillis() / 1000L;
		logEntity.port_id = OPSLogEntity.ONLINE;
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
		
	}
	
}
