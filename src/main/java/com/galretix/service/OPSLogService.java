package com.galretix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galretix.model.OPSLogEntity;
import com.galretix.util.Logger;

/**
 * Uploads the logout record that its Intent carries (extra "entity") on a thread of its own, then
 * stops.
 */
public class OPSLogService extends Service {
	String TAG = "OPSLogService";
	Logger mLogger = Logger.getInstance();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra stops the service at once.
		OPSLogEntity entity = intent == null ? null : (OPSLogEntity) intent.getSerializableExtra("entity");
		if (entity == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// The service is not stopped here after starting the thread; only the empty-entity path
		// calls stopSelf.
		new Thread(new RecordSubmitTask(this, entity)).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
