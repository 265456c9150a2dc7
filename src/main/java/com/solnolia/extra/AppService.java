/*
 * Launches another package's launch activity after a delay and then stops itself; the package name
 * and the delay in milliseconds come as extras on each start intent. The handler is created with
 * the service, so the launch runs on the main thread.
 */
package com.solnolia.extra;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AppService extends Service {
	private Handler handler = new Handler();
	private String PackageName;
	private static long stopDelayed=2000;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// The delay falls back to 2000 ms and is kept in a static field, so one start overrides it
		// for all later ones.
		stopDelayed=intent.getIntExtra("Delayed",2000);
		PackageName = intent.getStringExtra("PackageName");
		Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
		    	// The runnable reads the field when it runs, so it uses the package name from the
		    	// most recent start.
		    	Intent LaunchIntent= getPackageManager().getLaunchIntentForPackage(PackageName);
		    	startActivity(LaunchIntent);
		    	stopSelf();
		    }
		};
		System.out.println("===AppService stopDelayed "+stopDelayed);
		handler.postDelayed(runnable, stopDelayed);
		return super.onStartCommand(intent, flags, startId);
	}
}
