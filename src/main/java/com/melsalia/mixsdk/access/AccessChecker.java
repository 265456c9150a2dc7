/*
 * Collects usage statistics and uploads them in the background when collection is enabled.
 * getInstance lazily creates the single instance and, on that first call only, sets the on/off
 * state and endpoint from the debug flag or the app-level log switch. Every later call also checks
 * a server switch. submitAccessData appends shared fields to the caller's list and starts
 * AccessUploadTask on a new thread, which reads the package-visible statics TAG and accessUrl
 * directly.
 */
package com.melsalia.mixsdk.access;

import android.content.ContextWrapper;
import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.CommonParams;
import com.melsalia.mixsdk.utils.JoyTools;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 系统调用的统计信息记录上传到服务器上
 * 
 */

public class AccessChecker {

	static String TAG = "AccessCheck";
	// 收集的访问数据提交的地址
	static String accessUrl = "http://admin-sdk-dete-qa.gamesdk.example/sdk/dete/index";

	private static AccessChecker sInstance;

	/**
	 * Only the first getInstance call can set this to false; after that the code here only ever
	 * sets it to true.
	 */
	private static boolean accessLogEnabled = false;

	private AccessChecker() {
	}

	public static AccessChecker getInstance() {

		if (sInstance == null) {
			sInstance = new AccessChecker();

			try {
						
				if(JoySDK.getInstance().isDebug()){
					accessLogEnabled = true;
				}else{					
					if(JoySDK.getInstance().getApplication() != null){
            		    // 根据开关决定采集的url地址
            		    accessLogEnabled = JoyTools.getAccessLogState(JoySDK.getInstance().getApplication());
					}
				}
				Log.w(TAG, "AccessCheck state=" + accessLogEnabled);
				if (accessLogEnabled) {
					if (JoySDK.getInstance().isDebug()) {
						accessUrl = "http://admin-sdk-dete-qa.gamesdk.example/sdk/dete/index";
					} else {
						accessUrl = "http://admin-sdk-dete.gamesdk.example/sdk/dete/index";
					}
				}
				Log.w(TAG, "AccessCheck url=" + accessUrl);
			}
			catch(Exception e){		
				Log.w(TAG, "AccessCheck exception start!--------" +"此错误不影响功能");
				e.printStackTrace();
				Log.w(TAG, "AccessCheck exception end!--------" +"此错误不影响功能");
			}
		}
		
		// Runs on every call, not just the first: in a release build a true server switch enables
		// collection and forces the release endpoint, even if the local switch said off.
		try {
			
			// 先看服务器开关
			if (JoySDK.getInstance().getApplication() != null ) {
				if(!JoySDK.getInstance().isDebug()){					
				   if(JoyTools.getAccessLog()) {
                      accessLogEnabled = true;
	       		      accessUrl = "http://admin-sdk-dete.gamesdk.example/sdk/dete/index";
    		       }
				}
		    }
			
		}
		catch(Exception e){
			Log.w(TAG, "AccessCheck exception start!--------" +"此错误不影响功能");
			e.printStackTrace();
			Log.w(TAG, "AccessCheck exception end!--------" +"此错误不影响功能");
		}
		
		return sInstance;
	}

	public void submitAccessData(final ArrayList list) {
		// When disabled, the list is left untouched and nothing is sent.
		if (accessLogEnabled) {
			try {
				list.add(new BasicNameValuePair("appID", JoySDK.getInstance().getAppID() + ""));
				list.add(new BasicNameValuePair("channelID", JoySDK.getInstance().getCurrChannel() + ""));
				list.add(new BasicNameValuePair("createdTime", System.currentTimeMillis() + ""));
				// Falls back to the SDK context when no application is registered. A failure in
				// any of these adds is only logged, and the upload still starts with whatever
				// fields were already appended.
				ContextWrapper contextWrapper ;
				if (JoySDK.getInstance().getApplication()==null){
					contextWrapper = 	JoySDK.getInstance().getContext();
				}
				else{
					contextWrapper =  JoySDK.getInstance().getApplication();
				}
				list.add(new BasicNameValuePair("commonData",  CommonParams.getCommonData(contextWrapper)));
			}catch (Exception e) {
				Log.e(TAG, "添加公共参数出错！");
			}
			new Thread(new AccessUploadTask(this, list)).start();

		}

	}

}
