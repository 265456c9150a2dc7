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
	
	private final int MAX_COUNT = 4;
	
	int count;
	
	
	@Override
	public boolean onStartJob(JobParameters params) {
		mLogger.w("OPSLogJobService", "onStartJob, isStart = " + isStart);
		
		// The first call starts the upload and clears nothing. A call that arrives while the flag
		// is still set only resets it and asks the framework to keep the job running.
		if (!isStart) {
			isStart = true;
			
			Preferences.init(OPSLogJobService.this);
			Thread thread = new Thread(new JobSubmitTask(this, params.getExtras().getStringArray("entity")));
			thread.start();
			// Returning false reports the job as finished even though the submit thread keeps
			// running.
			return false;
		}else {
			isStart = false;
			return true;
		}
		
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		mLogger.w("TestJobService", "Service is stop.");
		return false;
	}

}
