package com.galsarix.sdk;

/**
 * Started when a crash is caught: collects the device and package details while the crash is
 * recorded, in the pause before the process ends.
 */
class CrashReportThread extends Thread {
	final CrashHandler crashHandler;

	CrashReportThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		// Reads crashHandler.mContext on this thread, so it must be set before the thread starts.
		crashHandler.collectDeviceInfo(crashHandler.mContext);
	}
}
