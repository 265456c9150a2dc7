/*
 * Background uploader that takes queued records in priority order and skips any that are no longer
 * in the database. It submits each record through the web API call that matches its port_id and
 * deletes the database row on success. getInstance shares one instance and stores the context that
 * run reads once at start. A request failure or cancelAll cancels the thread and clears the shared
 * instance, so the next getInstance builds a fresh one.
 */
package com.galretix.thread;

import android.content.Context;

import com.galretix.db.OPSLogDao;
import com.galretix.model.HttpResult;
import com.galretix.model.OPSLogEntity;
import com.galretix.util.Logger;
import com.galretix.web.JoyWebApiImpl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class LogSubmitThread extends Thread {

	private String TAG = "LogExecutor";

	private BlockingQueue queue;

	private OPSLogDao database;

	private JoyWebApiImpl webApi;

	private boolean cancelled = false;

	private int maxRetries = 4;

	private static LogSubmitThread instance;

	private static Context appContext;

	public LogSubmitThread() {
		// Records are ordered by their natural ordering.
		queue = new PriorityBlockingQueue<OPSLogEntity>();
	}

	private void handleResult(HttpResult result) {
		// A failed request stops the thread after the current item; the next getInstance builds a
		// new one.
		if (result.getResult() == HttpResult.RESULT_REQUEST_FAILED) {
			this.cancelled = true;
			if (instance == this) instance = null;
		}
	}

	public static LogSubmitThread getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			Logger.getInstance().w("LogExecutor", "instance = null，重新初始化对象！");
			instance = new LogSubmitThread();
		}
		return instance;
	}

	public boolean enqueue(OPSLogEntity entity) {
		return queue.offer(entity);
	}

	public void begin() {
		this.cancelled = false;
		// Thread.start throws IllegalThreadStateException if this instance was already started, so
		// a stopped thread is replaced by calling getInstance again.
		this.start();
	}

	public void cancelAll() {
		Logger.getInstance().w(TAG, "isCancel = true;instance = null;");
		this.cancelled = true;
		instance = null;
	}
	
	@Override
	public void run() {	
		webApi = JoyWebApiImpl.getInstance();
		webApi.setContext(appContext);
		database = OPSLogDao.getInstance(appContext);
		while (!this.cancelled) {
			try {

				// This blocks until a record is queued. An interruption lands in the catch below,
				// and the loop carries on.
				OPSLogEntity entity = (OPSLogEntity)queue.take();

				Logger.getInstance().w(TAG, "取出数据，开始验证有效性，是否需要提交");

				if(!database.exists(String.valueOf(entity.db_id))){//数据库中已经没有了待上报的记录
					Logger.getInstance().w(TAG, "数据库中的数据已经不存在了，不再重复提交");
					continue;
				}

				// Each record gets up to maxRetries attempts, and the wait doubles after each
				// failure: 1 s, 2 s, 4 s, then 8 s after the fourth. A record that still fails
				// stays in the database and is not queued again here.
				for (int i = 0; i < maxRetries; i++) {
					if (cancelled) {
						return;
					}
					
					HttpResult result = null;
					switch (entity.port_id) {
					case OPSLogEntity.ACTIVATION:
						result = webApi.submitActivation(entity);
						break;
					case OPSLogEntity.LOGOUTROLE:
						result = webApi.submitLogout(entity);
						break;
					case OPSLogEntity.LOGINROLE:
						result = webApi.submitLogin(entity);
						break;
					case OPSLogEntity.REGISTRATION:
						if (entity.end_state == 1) {
							result = webApi.submitRegister(true, entity.account_id, entity.registration_time);
						} else {
							result = webApi.submitRegister(false, entity.account_id, entity.registration_time);
						}
						break;
					case OPSLogEntity.CREATEROLE:
						result = webApi.submitCreateRole(entity);
						break;
					case OPSLogEntity.PREPAID:
						result = webApi.submitPay(entity);
						break;
					case OPSLogEntity.ONLINE:
						result = webApi.submitOnlineStatistics(entity);
						break;
					default:
						// A record with an unknown port_id gets a fresh HttpResult and passes
						// through the same checks as a real response.
						result = new HttpResult();
					}
					
					// This may set cancelled; after the pending sleep, the check at the top of the
					// next attempt turns that into a return.
					handleResult(result);

					if (result.getResult() == HttpResult.RESULT_OK) {
						Logger.getInstance().w(TAG, "提交成功，删除数据库记录.port_id=" + entity.port_id + "  db_id = " + entity.db_id);
						database.delete(String.valueOf(entity.db_id));
						break;
					}
					
					Logger.getInstance().w(TAG, "提交日志失败，等待重新提交。cubmitCount = " + i);
					
					Thread.sleep((long)(Math.pow(2, i) * 1000));
				}
			} catch (Exception e) {
				Logger.getInstance().w(TAG, "提交日志报错,报错信息如下：");
				e.printStackTrace();
			}
		}
	}
}
