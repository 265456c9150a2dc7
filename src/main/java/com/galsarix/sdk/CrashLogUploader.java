/*
 * Singleton background thread that uploads crash records one at a time. Callers enqueue a
 * CrashRecord, and run takes each record from a priority queue and builds the request fields and a
 * signature from it. It passes the record's file to MultipartUploader with an
 * UploadResultListener, which deletes the file and row on success or sets failed on error.
 * stopUploading ends the loop by setting stopped and waking take with an empty record. A stop or
 * an exception also clears the singleton, so the next getInstance builds a fresh thread.
 */
package com.galsarix.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 
 *         上传类。
 */

public class CrashLogUploader extends Thread {
	
	String TAG = "AFCrashLogExecutor";
	private static CrashLogUploader instance;
	private static String uploadUrl = "";
	private BlockingQueue uploadQueue = new PriorityBlockingQueue();
	private boolean stopped = false;
	boolean failed = false;
	CrashLogStore logStore;
	String lastRecordId;
	CrashRecord currentRecord;
	static Context appContext;
	
	//调试模式\线上模式
	static {
		// Evaluated once when the class is loaded, so changing AFCrashSDK.debug later does not
		// change the address.
		uploadUrl = AFCrashSDK.debug ? "https://sdkapi-qa.crashreport.example/crash" : "https://sdkapi.crashreport.example/crash";
	}

	private CrashLogUploader(){
		
	}
	
	/**
	 * 构建请求参数。
	 *
	 * @return
	 */
	private HashMap buildRequestParams(){
		HashMap params = new HashMap();
		params.put("appID", currentRecord.appId);
		params.put("channelID", currentRecord.channelId);
		params.put("OS", "android");  
		params.put("device", currentRecord.device);
		params.put("osVersion", currentRecord.osVersion);
		params.put("netWorkType", currentRecord.netWorkType);
		params.put("sdkVersionCode", currentRecord.sdkVersionCode);
		params.put("sdkVersion", currentRecord.sdkVersion);
		params.put("packageVersion", currentRecord.packageVersion);
		params.put("deviceUID", DeviceInfo.getDeviceId(appContext));
		params.put("userID", currentRecord.userId);
		params.put("exSDKVersionCode", currentRecord.exSDKVersionCode);
		params.put("exSDKVersion", currentRecord.exSDKVersion);
		params.put("reason", currentRecord.reason);
		params.put("cpuType", currentRecord.cpuType);
		
		// A "native" reason, ignoring case, is sent with parseType 1; every other reason is sent
		// with 2.
		int parseType = currentRecord.reason.equalsIgnoreCase("native") ? 1 : 2;
		params.put("parseType", parseType + "");
		params.put("time", currentRecord.timestamp);
		
		// The signature input joins appId, channelId, cpuType, "android", packageVersion,
		// exSDKVersion, timestamp and appKey in that order and is passed through Md5Util.encode.
		// appKey is not sent as a field of its own.
		String sign = currentRecord.appId + currentRecord.channelId + currentRecord.cpuType
		+ "android" + currentRecord.packageVersion + currentRecord.exSDKVersion + currentRecord.timestamp
		+ currentRecord.appKey;
		sign = Md5Util.encode(sign);
		params.put("signature", sign);
		return params;
	}
	
	/**
	 * Each call replaces the static context, even when the instance already exists.
	 */
	public static CrashLogUploader getInstance(Context c){
		appContext = c;
		if(instance == null){
			instance = new CrashLogUploader();
		}
		return instance;
	}
	
	public boolean enqueue(CrashRecord rec){
		boolean queued = false;
		// Rejects a record whose id equals the last accepted id, ignoring case. The listener
		// resets lastRecordId to empty after each upload result, so the same record can be queued
		// again later.
		if(rec.id.equalsIgnoreCase(lastRecordId)){
			CrashLogger.getInstance().logWarn(TAG, "尝试添加同一条记录，已被丢弃，不重复上传。");
		}else{
			lastRecordId = rec.id;
			queued = uploadQueue.offer(rec);
		}
		return queued;
	}
	
	public void startUploading(){
		start();
	}
	
	public void stopUploading(){
		stopped = true;
		// The empty record only unblocks take; run sees stopped and returns without uploading it.
		uploadQueue.offer(new CrashRecord());
	}
	
	public boolean isFailed(){
		return failed;
	}
	
	public void clearFailed(){
		failed = false;
	}
	
	@Override
	public void run() {
		
		logStore = CrashLogStore.getInstance(appContext);
		try{
			while(!stopped){
				// Blocks until a record is available; currentRecord is shared with the listener,
				// which reads its file name when the upload reports back.
				currentRecord = (CrashRecord) uploadQueue.take();//出队并上传
				if(stopped){
					instance = null;
					return;
				}
				HashMap params = buildRequestParams();
				//上传日志文件
				MultipartUploader.getInstance().upload(appContext, uploadUrl, 
						params, currentRecord.fileName , currentRecord.file, new UploadResultListener(this));
			}
		}catch(Exception ex){
			ex.printStackTrace();
			// Any exception ends the thread; failed stays true until clearFailed, which
			// AFCrashService calls on bind.
			failed = true;
			instance = null; 
		}
	}
}
