/*
 * Holds one server response's code, result flag and message, plus an optional nested BaseResult
 * payload. The fields are filled through the setters or from a JSON object by applyJson.
 */
package com.galretix.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult extends BaseResult {
	public static final int CODE_NONE = 0;
	public static final int CODE_FIVE = 5;
	public static final int RESULT_REQUEST_FAILED = 21;
	public static final int CODE_FOUR = 4;
	private static final long serialVersionUID = 1L;
	public static final int RESULT_OK = 1;
	public static final int RESULT_SERVER_ERROR = 3;

	/**
	 * Uses getInt and getString, so a missing or mistyped "code", "result" or "msg" key throws
	 * JSONException. The fields are set in that order, so a failure on "result" leaves the new
	 * code already applied.
	 */
	public static void applyJson(HttpResult result, JSONObject json) throws JSONException {
		result.setCode(json.getInt("code"));
		result.setResult(json.getInt("result"));
		result.setMessage(json.getString("msg"));
	}

	@Override
	public boolean equals(Object o) {
		return false;
	}

	public int getCode() {
		return this.code;
	}

	public String getMessage() {
		return this.message;
	}

	public BaseResult getObj() {
		return this.obj;
	}

	public int getResult() {
		return this.result;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String mMessage) {
		this.message = mMessage;
	}

	public void setObj(BaseResult obj) {
		this.obj = obj;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "HttpResult [mMessage=" + this.message + ", mCode=" + this.code + ", result=" + this.result + ", orderid=, mObj="
				+ this.obj + "]";
	}

	private BaseResult obj;
	/**
	 * Stays as this default text until setMessage or applyJson replaces it.
	 */
	private String message = "未知错误";
	private int code = 0;
	private int result = 0;
}
