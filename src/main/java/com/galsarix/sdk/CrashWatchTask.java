package com.galsarix.sdk;

/**
 * AFCrashService's watch loop: hands the oldest stored crash to the uploader until the store is
 * empty and the watched app is gone. After more than retryCount failed uploads the loop gives
 * up until the next start.
 */
class CrashWatchTask implements Runnable {
	private static final long WATCH_INTERVAL = 1000;
	final AFCrashService service;

	CrashWatchTask(AFCrashService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.logStore = CrashLogStore.getInstance(service);
		int failures = 0;
		try {
			while (true) {
				if (service.uploader.isFailed()) {
					service.uploader.clearFailed();
					// The count is never reset by a success. The loop ends on failure number
					// retryCount + 1, e.g. the 4th when retryCount is 3.
					if (++failures > service.retryCount) {
						CrashLogger.getInstance().logWarn(service.TAG, "上传失败次数过多，停止上传。");
						break;
					}
				}
				CrashRecord rec = service.logStore.queryFirst();
				// An empty store ends the loop only once the app is inactive; until then it keeps
				// polling every second.
				if (rec == null && !service.isAppActive()) {
					break;
				}
				if (rec != null) {
					rec.file = CrashFileUtils.getLogFile(service, rec.fileName);
					service.uploader.enqueue(rec);
				}
				Thread.sleep(WATCH_INTERVAL);
			}
		} catch (InterruptedException e) {
			CrashLogger.getInstance().logWarn(service.TAG, "watch interrupted");
		}
		service.uploader.stopUploading();
		service.stopSelf();
	}
}
