/*
 * Posts one batch of collected parameters synchronously to AccessChecker.accessUrl on its own
 * thread and only logs the outcome. A reply whose result field differs from
 * Constants.HTTP_RESULT_OK is logged with its msg, and any network or JSON error is logged and
 * swallowed.
 */
package com.melsalia.mixsdk.access;

import android.util.Log;

import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

// 访问数据上传任务
class AccessUploadTask implements Runnable {
	final AccessChecker owner;
	private final ArrayList params;

	AccessUploadTask(AccessChecker owner, ArrayList params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void run() {
		String response = "";
		try {
			response = JoyHttpUtils.syncConnect(AccessChecker.accessUrl, params);
			JSONObject json = new JSONObject(response);
			int result = json.optInt("result");
			String msg = json.optString("msg");
			if (result != Constants.HTTP_RESULT_OK) {
				Log.w(AccessChecker.TAG, "提交数据失败！msg = " + msg);
			}
		} catch (Exception e) {
			Log.e(AccessChecker.TAG, "提交调用数据出错！");
			e.printStackTrace();
		}
	}

}
