/*
 * Uploads one array of string fields for OPSLogJobService on a background thread. It retries until
 * a submission succeeds or the service's shared counter reaches MAX_COUNT. It then clears the
 * running flag and finishes the job without asking for a reschedule.
 */
package com.galretix.service;

import com.galretix.model.HttpResult;
import com.galretix.util.Preferences;
import com.galretix.web.JoyWebApiImpl;

class JobSubmitTask implements Runnable {
	final OPSLogJobService service;
	
	private final String[] entities;

	JobSubmitTask(OPSLogJobService service, String[] entities) {
		this.service = service;
		this.entities = entities;
	}

	@Override
	public void run() {
		service.mLogger.w("OPSLogJobService", "Service is working.");

		while (service.count < service.MAX_COUNT) {
			service.mLogger.w("OPSLogJobService", "开始提交登出数据。。strings = " + entities);
			HttpResult httpResult = JoyWebApiImpl.getInstance().submitData(entities);
			if (httpResult.getResult() == HttpResult.RESULT_OK) {
				// Element 22 is passed to addLogoutDbId, so an array shorter than 23 throws here.
				Preferences.init(service).addLogoutDbId(entities[22]);
				service.mLogger.w("TestJobService", "submit successed.");
				break;
			}else {
				service.mLogger.w("TestJobService", "submit failed.");
				// Attempts follow each other with no delay; with count starting at 0, there are
				// four at most.
				service.count++;
			}
		}

		service.isStart = false;
		service.jobFinished(service.params, false);
	}

}
