/*
 * Foreground listener tied to one GalreTixSDK. Going to background stamps lastActiveTime in
 * seconds; coming back resends stored logs and reports activation once the heartbeat gap has
 * passed.
 */
package com.galretix.opslog;

import android.annotation.SuppressLint;

import com.galretix.util.ForegroundListener;

class OnlineReporter implements ForegroundListener {
	final GalreTixSDK sdk;

	OnlineReporter(GalreTixSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	@SuppressLint("NewApi")
	public void onBecameForeground() {
		sdk.resendCachedLogs(sdk.mContext);
		if (sdk.isHeartbeatDue()) {
			sdk.reportActivation(sdk.mContext);
		}
	}


	@Override
	public void onBecameBackground() {
		sdk.lastActiveTime = System.currentTimeMillis() / 1000L;
	}
}
