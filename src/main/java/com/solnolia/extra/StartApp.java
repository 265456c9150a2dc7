/*
 * Implements the SDK's IApplicationListener with empty proxy hooks and adds two helpers that check
 * the running process list through ActivityManager: one for whether the app is in the foreground,
 * one for whether the caller is the main process.
 */
package com.solnolia.extra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import com.melsalia.mixsdk.listener.IApplicationListener;

import java.util.List;

public class StartApp implements IApplicationListener{
	
	/**
	 * True only when a process named after the package is in the foreground.
	 */
	public static boolean isRunning(Context context) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String MY_PKG_NAME = context.getPackageName();
		      List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which leaves the result false.
		if (list != null){
			for (ActivityManager.RunningAppProcessInfo info : list){
				if (info.processName.equals(MY_PKG_NAME) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					isAppRunning = true;
					break;
				}
			}
		}
				return isAppRunning;
	}

	/**
	 * True only if the calling process's own entry carries exactly the package name, so a
	 * secondary process such as package:remote returns false.
	 */
	public boolean isMainProcess(Context appContext){
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
	}
	
	/**
	 * All three proxy hooks do nothing.
	 */
	@Override
	public void onProxyAttachBaseContext(Context context) {
	
	}

	@Override
	public void onProxyConfigurationChanged(Configuration configuration) {
		
	}

	@Override
	public void onProxyCreate() {
	}

}
