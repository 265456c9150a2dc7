/*
 * Singleton that records game events for upload. Each event method builds or clones an
 * OPSLogEntity, stamps its port_id, stores it through OPSLogDao to get db_id, and enqueues it on
 * LogSubmitThread. init must run before any event: it starts the submit thread, sets up
 * Preferences, copies the config into SdkDefaults and registers an OnlineReporter. That listener
 * reads mContext and lastActiveTime from this object to resend stored logs and report activation.
 * onDestroy cancels queued submissions, drops the singleton and closes the DAO.
 */
package com.galretix.opslog;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galretix.constants.ApiUrls;
import com.galretix.constants.OPSLogConfig;
import com.galretix.constants.SdkDefaults;
import com.galretix.db.OPSLogDao;
import com.galretix.model.OPSLogEntity;
import com.galretix.thread.LogSubmitThread;
import com.galretix.util.AppForegroundTracker;
import com.galretix.util.ChannelReader;
import com.galretix.util.ForegroundListener;
import com.galretix.util.Preferences;

import java.util.ArrayList;

public class GalreTixSDK {
	private static GalreTixSDK instance;
	private static ForegroundListener listener;
	/**
	 * Seconds since the epoch at the last move to background, written by OnlineReporter. It is 0
	 * at start and after dealExit, which makes the next heartbeat check due.
	 */
	long lastActiveTime;
	Context mContext;

	private GalreTixSDK() {
	}

	private void logMethodName() {
		getMethodName();
	}

	private String getMethodName() {
		return Thread.currentThread().getStackTrace()[4].getMethodName();
	}

	public static GalreTixSDK getInstance() {
		if (instance == null) {
			instance = new GalreTixSDK();
		}
		return instance;
	}

	/**
	 * Copies the config into the static SdkDefaults fields; if the package is not found,
	 * appVersion is left as an empty string. Must run after Preferences.init because it may write
	 * through Preferences.getInstance.
	 */
	private void applyConfig(Context context, OPSLogConfig config) {

		SdkDefaults.channelName = config.getChannelName();
		String pkgVersion = "";
		try {
			pkgVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SdkDefaults.appVersion = pkgVersion;
		SdkDefaults.appId = config.getAppId();
		SdkDefaults.appKey = config.getAppKey();
		SdkDefaults.channelId = config.isDebugMode() ? 1003 : 1002;
		SdkDefaults.platformTag = config.getPlatformTag();
		SdkDefaults.sdkVersion = config.getSdkVersion();

		if (ChannelReader.isLogEnabled(context)) {
			OPSLogConfig.DEBUG = true;
		}

		SdkDefaults.isTestMode = config.isDebugMode();

		if (OPSLogConfig.isEnableAdSDK) {
			
			Preferences.getInstance().setAdSdk(false);
		}

		ApiUrls.refreshUrls();
	}

	/** 初始化 appId appKey channelName channelId isTestMode */
	public void init(Context context, OPSLogConfig config) {
		mContext = context;
		// Starts the submit thread with the application context, then sets up Preferences before
		// applyConfig needs it. The listener is registered last, so OnlineReporter only fires once
		// mContext and the config are in place.
		LogSubmitThread.getInstance(context.getApplicationContext()).begin();
		Preferences.init(context);
		applyConfig(context, config);
		this.registerListener(context);

	}

	private void registerListener(Context context) {
		// The listener is shared across instances and created once; it keeps the GalreTixSDK that
		// created it until onDestroy clears it.
		if (listener == null)
			listener = new OnlineReporter(this);
		AppForegroundTracker.getOrCreateFrom(context).addListener(listener);
	}

	public void pay(Context context, OPSLogEntity entity) {
		logMethodName();
		OPSLogEntity logEntity = entity.clone();
		logEntity.port_id = OPSLogEntity.PREPAID;
		// The stored copy gets its database id before it is queued, so the queued entity carries
		// the db_id returned for its insert.
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
	}

	
	public void createRole(Context context, OPSLogEntity entity) {
		logMethodName();
		OPSLogEntity logEntity = entity.clone();
		logEntity.port_id = OPSLogEntity.CREATEROLE;
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
	}
	
	
	public void login(Context context, OPSLogEntity entity) {
		logMethodName();
		OPSLogEntity logEntity = entity.clone();
		logEntity.port_id = OPSLogEntity.LOGINROLE;
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
	}
	
	/** 注册 */
	public void register(Context context, boolean success, String accountId,
			String unixTimeStamp) {
		logMethodName();
		OPSLogEntity logEntity = new OPSLogEntity();
		// Registration success is stored as end_state 1 and failure as 0; the timestamp string is
		// kept as given.
		logEntity.end_state = success ? 1 : 0;
		logEntity.account_id = accountId;
		logEntity.registration_time = unixTimeStamp;
		logEntity.port_id = OPSLogEntity.REGISTRATION;
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
	}

	public void onDestroy(Context context) {
		logMethodName();
		dealExit(context);
		AppForegroundTracker.getInstance().removeListener(listener);
		listener = null;
	}

	/**
	 * Public, and also called by onDestroy. It clears the singleton, so a later getInstance builds
	 * a fresh object.
	 */
	public void dealExit(Context context) {
		lastActiveTime = 0;
		LogSubmitThread.getInstance(context.getApplicationContext()).cancelAll();
		instance = null;
		OPSLogDao.getInstance(context).close();
	}

	/** 记录激活信息 */
	final void reportActivation(Context context) {
		OPSLogEntity logEntity = new OPSLogEntity();
		// Stored in whole seconds; for example, 1700000000123 ms becomes 1700000000.
		logEntity.active_time = System.currentTimeMillis() / 1000L;
		logEntity.port_id = OPSLogEntity.ACTIVATION;
		logEntity.db_id = OPSLogDao.getInstance(context).insert(logEntity);
		LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
	}

	/**
	 * Enqueues every entity the DAO query returns, once per foreground event. An empty result
	 * returns without touching the submit thread.
	 */
	final void resendCachedLogs(Context context) {
		ArrayList<OPSLogEntity> logEntities = OPSLogDao.getInstance(context).queryEntities();
		if (logEntities.size() == 0) {
			return;
		}

		for (OPSLogEntity logEntity : logEntities) {
			LogSubmitThread.getInstance(context.getApplicationContext()).enqueue(logEntity);
		}
	}
	
	final boolean isHeartbeatDue() {
		// Due when more than 30 seconds have passed since the last move to background. Background
		// at 1000 and foreground at 1020 gives 20, which is not due; foreground at 1031 gives 31,
		// which is due. With lastActiveTime at 0, the first check is always due.
		return System.currentTimeMillis() / 1000L - lastActiveTime > 30L;
	}
}
