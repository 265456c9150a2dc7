/*
 * ServiceConnection that CrashHandler passes to bindService; it keeps the handler but does nothing
 * on connect or disconnect.
 */
package com.galsarix.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CrashServiceConnection implements ServiceConnection {
	final CrashHandler crashHandler;

	CrashServiceConnection(CrashHandler crashHandler){
		this.crashHandler = crashHandler;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
