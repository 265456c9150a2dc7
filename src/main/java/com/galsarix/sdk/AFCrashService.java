/*
 * Android service that, when created, starts the singleton upload thread and spawns a thread
 * running a watch task, and returns a new binder on each bind. isAppActive checks whether the
 * monitored package is the top or base activity of any of up to 20 running tasks. It falls back to
 * the service's own package when targetPackage is empty. appContext is a static set in onCreate,
 * so isAppActive can only be called after onCreate has run.
 */
package com.galsarix.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * 
 *	监控服务类
 */

public class AFCrashService extends Service {
	String TAG = "AFCrashService";
	boolean bound = false;
	CrashLogUploader uploader;
	CrashLogStore logStore;
	int retryCount = 2;
	static Context appContext;
	
	//被监控的应用包名
	public static String targetPackage = "";

	final boolean isAppActive() {
		String curPackage = null;
		boolean active = false;
		String sysPackage = appContext.getPackageName();
		
		//设置被监控的应用包名
		if(TextUtils.isEmpty(targetPackage)){
			curPackage = sysPackage;
		}
		else
		{
			curPackage = targetPackage;
		}
		
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the 20 most recent tasks are examined; a target that is not among them counts as
		// not active.
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
		for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
			if (appProcess.topActivity.getPackageName().equals(curPackage)
					|| appProcess.baseActivity.getPackageName().equals(curPackage)) {
				active = true;
				CrashLogger.getInstance().logWarn(TAG, "检测应用为--存活状态！");
				break;
			}
		}
		if(!active){
			CrashLogger.getInstance().logWarn(TAG, "检测应用为--未存活状态！");
		}
		return active;
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind also resets the uploader's failed flag.
		bound = false;
		uploader.clearFailed();
		return new CrashServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.w(TAG, "call service onCreate");
		//初始化上传类
		uploader = CrashLogUploader.getInstance(getApplicationContext());
		// startUploading calls Thread.start on the singleton, so a second start on the same
		// uploader instance throws IllegalThreadStateException unless the uploader cleared its
		// instance first.
		uploader.startUploading();

		// Set after the uploader starts; isAppActive depends on this static.
		appContext = this;
		
		//初始化监控类
		new Thread(new CrashWatchTask(this)).start();
	}
}
