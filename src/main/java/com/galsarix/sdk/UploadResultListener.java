/*
 * Callback for one upload started by CrashLogUploader. Success deletes the record's log file and
 * database row by file name, and error marks the uploader failed. Both reset lastRecordId so the
 * same record id can be enqueued again.
 */
package com.galsarix.sdk;

class UploadResultListener implements UploadCallback {
	
	final CrashLogUploader uploader;
	
	UploadResultListener(CrashLogUploader uploader){
		this.uploader = uploader;
	}
	
	@Override
	public void onProgress(int progress) {
		
	}

	@Override
	public void onSuccess(String responseData) {
		//返回成功，继续上传下一条数据。
		CrashLogger.getInstance().logWarn(uploader.TAG, "上传文件结果-" + responseData);
		// Reads the uploader's current record at the time the result arrives.
		String fileName = uploader.currentRecord.fileName;
		CrashFileUtils.deleteLogFile(CrashLogUploader.appContext, fileName);
		uploader.logStore.deleteByFileName(uploader.currentRecord.fileName);
		
		CrashLogger.getInstance().logWarn(uploader.TAG, "文件上传成功，删除文件！删除记录！");
		uploader.lastRecordId = "";
	}

	@Override
	public void onError(int status) {
		uploader.lastRecordId = "";
		uploader.failed = true;
	}
}
