package com.galretix.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.galretix.util.Logger;
import com.galretix.util.Preferences;

@SuppressLint("NewApi")
public class OPSLogJobService extends JobService{
	
	Logger mLogger = Logger.getInstance();
	
	/**
	 * Static, so it is shared by every instance of this service; the submit task clears it when it
	 * finishes.
	 */
	static boolean isStart = false;
	
	final int MAX_COUNT = 4;
	
	int count;

	/** The running upload's job, which its submit task finishes. */
	JobParameters params;
	
	
	@Override
	public boolean onStartJob(JobParameters params) {
		mLogger.w("OPSLogJobService", "onStartJob, isStart = " + isStart);
		
		// The first call starts the upload and clears nothing. A call that arrives while the flag
		// is still set is finished at once and asked to run again later.
		if (!isStart) {
			isStart = true;
			this.params = params;
			
			Preferences.init(OPSLogJobService.this);
			Thread thread = new Thread(new JobSubmitTask(this, params.getExtras().getStringArray("entity")));
			thread.start();
			// The job stays running until the submit task finishes it.
			return true;
		}else {
			jobFinished(params, true);
			return true;
		}
		
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		mLogger.w("TestJobService", "Service is stop.");
		return false;
	}

}
