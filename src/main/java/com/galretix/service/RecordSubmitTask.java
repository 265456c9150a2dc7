/*
 * Makes one logout submission for a stored record on a background thread, then stops the owning
 * OPSLogService whatever the outcome.
 */
package com.galretix.service;

import com.galretix.db.OPSLogDao;
import com.galretix.model.HttpResult;
import com.galretix.model.OPSLogEntity;
import com.galretix.web.JoyWebApiImpl;

class RecordSubmitTask implements Runnable {
	final OPSLogService service;
	private final OPSLogEntity entity;

	RecordSubmitTask(OPSLogService service, OPSLogEntity entity) {
		this.service = service;
		this.entity = entity;

	}

	@Override
	public void run() {
		service.mLogger.w(service.TAG, "OPSLogService  still live.");
		// Only on success is the local record deleted; on failure it stays in the database.
		if (JoyWebApiImpl.getInstance().submitLogout(this.entity).getResult() == HttpResult.RESULT_OK) {
			service.mLogger.w(service.TAG, "OPSLogService  提交成功");
			OPSLogDao.getInstance(service).delete(String.valueOf(this.entity.db_id));
			service.mLogger.w(service.TAG, "OPSLogService  删除记录成功");
		}
		// This is reached on success and failure alike, so this task never retries.
		service.stopSelf();
	}

}
