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

	AccessUploadTask(AccessChecker ac, ArrayList list) {
		owner = ac;
		params = list;
	}

	@Override
	public void run() {
		String rs = "";
		try {
			rs = JoyHttpUtils.syncConnect(AccessChecker.accessUrl, params);
			JSONObject jo = new JSONObject(rs);
			int result = jo.optInt("result");
			String msg = jo.optString("msg");
			if (result != Constants.HTTP_RESULT_OK) {
				Log.w(AccessChecker.TAG, "提交数据失败！msg = " + msg);
			}
		} catch (Exception e) {
			Log.e(AccessChecker.TAG, "提交调用数据出错！");
			e.printStackTrace();
		}
	}

}
