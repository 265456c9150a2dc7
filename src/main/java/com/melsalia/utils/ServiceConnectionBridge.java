/*
 * Relays Android connection events to its AFServiceManager, setting the manager's service field on
 * connect and clearing it on disconnect.
 */
package com.melsalia.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melsalia.service.AFServiceBinder;

class ServiceConnectionBridge implements ServiceConnection {

	final AFServiceManager owner;

	ServiceConnectionBridge(AFServiceManager serviceManager) {
		owner = serviceManager;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder iBinder) {
		// The cast assumes the service's onBind returns an AFServiceBinder.
		owner.service = ((AFServiceBinder) iBinder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}

}
