package com.galsarix.sdk;

import android.os.Binder;

/**
 * What AFCrashService hands the app that binds it; binding is what keeps the service alive.
 */
class CrashServiceBinder extends Binder {
	/**
	 * Holds the service so a caller bound in the same process can reach it directly.
	 */
	final AFCrashService service;

	CrashServiceBinder(AFCrashService service) {
		this.service = service;
	}
}
