/*
 * Sends game analytics events (registration, activation, role creation, login, logout, payment,
 * online counts and a raw positional array) to server endpoints and reduces each JSON reply to an
 * HttpResult. Most submit methods follow the same path. They build an MD5 signature from the app
 * id, device signature id, channel id, a few event fields and the app key. They then fill a
 * HashMap with the common device parameters plus the event fields, send it with a new HttpClient
 * to an ApiUrls address and copy the reply's "result" integer. Every exception is caught and
 * routed through handleError, so callers get an HttpResult back instead of a thrown exception.
 * setContext must run before the submit methods, because the static context feeds both
 * DeviceInfo.getSignatureId and DeviceParams.fillCommonParams.
 */
package com.galretix.web;

import android.content.Context;

import com.galretix.constants.ApiUrls;
import com.galretix.constants.SdkDefaults;
import com.galretix.crypto.Md5Util;
import com.galretix.model.HttpResult;
import com.galretix.model.OPSLogEntity;
import com.galretix.opslog.http.HttpClient;
import com.galretix.util.DeviceInfo;
import com.galretix.util.DeviceParams;
import com.galretix.util.Logger;
import com.galretix.util.Preferences;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implement of {@link JoyWebApi}
 *
 */
public class JoyWebApiImpl implements JoyWebApi {

	/**
	 * The one shared instance, created on the first getInstance call and never replaced.
	 */
	private static JoyWebApiImpl instance;

	/**
	 * Static, so one context serves every call. It is set only through setContext and read when
	 * building signatures and the common device parameters.
	 */
	private static Context context;

	private String TAG = "JoyWebApiImpl";
	private Logger mLogger = Logger.getInstance();

	/**
	 * Parameter names used only by submitData, which maps positional array entries onto them. The
	 * other methods get these fields from DeviceParams.fillCommonParams.
	 */
	private static final String DEVICE_MODEL = "device_model";
	private static final String OS_NAME = "os_name";
	private static final String OS_VERSION = "os_ver";
	private static final String MAC_ADDR = "mac_addr";
	private static final String UDID = "udid";
	private static final String NETWORK = "network";
	private static final String PLATFORM_TAG = "platform_tag";
	private static final String GROUP_ID = "group_id";
	private static final String CHANNEL_ID = "channel_id";
	private static final String CHANNEL_NAME = "channel_name";
	private static final String SDK_VERSION = "sdk_ver";
	private static final String APP_ID = "app_id";
	private static final String APP_VERSION = "app_ver";

	private JoyWebApiImpl() {
	}

	/**
	 * 取得单一实例
	 *
	 * @return JoyWebApiImpl
	 */
	public static JoyWebApiImpl getInstance() {
		if (null == instance) {
			instance = new JoyWebApiImpl();
		}
		return instance;
	}



	/**
	 * handle Exception.
	 *
	 * @param result
	 * @param e
	 */
	public static void handleError(HttpResult result, Exception e) {
		// Only these network, parse and protocol failures map to RESULT_REQUEST_FAILED. Any other
		// exception leaves the result at whatever HttpResult starts with.
		if (e instanceof UnknownHostException
				|| e instanceof SSLPeerUnverifiedException
				|| e instanceof JSONException
				|| e instanceof FileNotFoundException
				|| e instanceof ProtocolException
				|| e instanceof ConnectException) {
			result.setResult(HttpResult.RESULT_REQUEST_FAILED);
		}

		// The stack trace is printed for every exception, including those that leave the result
		// unchanged.
		e.printStackTrace();
	}

	/**
	 * 提交注册数据
	 *
	 */
	@Override
	public HttpResult submitRegister(boolean levelState, String accountId,
			String registrationTime) {
		mLogger.w(TAG, "call submit register");
		HttpResult ret = new HttpResult();

		try {

			// The signature is the MD5 of plain concatenation with no separators. Here that is
			// appId, signature id, channelId, accountId, registrationTime, then appKey. Reordering
			// or adding a field changes the digest, so it must stay in step with the values sent
			// below.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ accountId + registrationTime + SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			// The boolean goes out as text: true becomes "1" and false becomes "0".
			param.put("end_state", levelState ? "1" : "0");
			param.put("account_id", accountId);
			param.put("registration_time", registrationTime);
			param.put("signature", signature);

			String web_data = new HttpClient()
					.request(ApiUrls.registrationUrl, param);

			// A reply that is not a JSON object throws JSONException, which handleError maps to
			// RESULT_REQUEST_FAILED. optInt returns 0 when "result" is missing or not numeric.
			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	/**
	 * Sends a caller-built request in which every value is positional. Indices 0 to 21 become the
	 * parameters below, with the signature already computed at index 21, and index 23 is the
	 * target URL. The array needs at least 24 entries. A shorter one throws
	 * ArrayIndexOutOfBoundsException, which handleError does not map, so the result keeps
	 * HttpResult's starting value. No logging, common parameters or signing happen here.
	 */
	public HttpResult submitData(String[] strs) {
		HttpResult ret = new HttpResult();

		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put(DEVICE_MODEL, strs[0]);
			param.put(OS_NAME, strs[1]);
			param.put(OS_VERSION, strs[2]);
			param.put(MAC_ADDR, strs[3]);
			param.put(UDID, strs[4]);
			param.put(NETWORK, strs[5]);
			param.put(PLATFORM_TAG, strs[6]);
			param.put(GROUP_ID, strs[7]);
			param.put(CHANNEL_ID, strs[8]);
			param.put(CHANNEL_NAME, strs[9]);
			param.put(SDK_VERSION, strs[10]);
			param.put(APP_ID, strs[11]);
			param.put(APP_VERSION, strs[12]);
			param.put("server_id", strs[13]);
			param.put("account_id", strs[14]);
			param.put("role_id", strs[15]);
			param.put("role_name", strs[16]);
			param.put("create_time", strs[17]);
			param.put("role_level", strs[18]);
			param.put("logout_time", strs[19]);
			param.put("online_time", strs[20]);
			param.put("signature", strs[21]);

			// The URL comes from the array instead of ApiUrls, so one method can reach any
			// endpoint.
			String web_data = new HttpClient().request(strs[23], param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	@Override
	public HttpResult submitActivation(OPSLogEntity opsLogEntity) {
		mLogger.w(TAG, "call submit activation");
		HttpResult ret = new HttpResult();

		try {
			// The time is converted to text once and used in both the signature and the parameter,
			// so the two always carry the same string.
			String activeTime = String.valueOf(opsLogEntity.active_time);
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ activeTime + SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("active_time", activeTime);
			param.put("signature", signature);

			String web_data = new HttpClient().request(ApiUrls.activationUrl, param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	@Override
	public HttpResult submitCreateRole(OPSLogEntity opsLogEntity) {
		mLogger.w(TAG, "call submit createRole");
		HttpResult ret = new HttpResult();
		try {
			// Only account_id and role_id go into this signature. server_id, role_name and
			// create_time are sent but not covered by it.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ opsLogEntity.account_id + opsLogEntity.role_id
					+ SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("server_id", String.valueOf(opsLogEntity.server_id));
			param.put("account_id", opsLogEntity.account_id);
			param.put("role_id", opsLogEntity.role_id);
			param.put("role_name", opsLogEntity.role_name);
			param.put("create_time", String.valueOf(opsLogEntity.create_time));
			param.put("signature", signature);

			String web_data = new HttpClient().request(ApiUrls.createRoleUrl, param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}
		return ret;
	}

	/**
	 * 上传开发者的数据(登陆)
	 */
	@Override
	public HttpResult submitLogin(OPSLogEntity opsLogEntity) {

		// Logs the whole entity through its toString before anything is sent.
		mLogger.w(TAG, "call submit login ," + "role = "
				+ opsLogEntity.toString());

		HttpResult ret = new HttpResult();

		try {
			// The login signature adds login_time after the account and role ids. The sent
			// login_time parameter uses String.valueOf, which gives the same text as this
			// concatenation.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ opsLogEntity.account_id + opsLogEntity.role_id
					+ opsLogEntity.login_time
					+ SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("server_id", String.valueOf(opsLogEntity.server_id));
			param.put("account_id", opsLogEntity.account_id);
			param.put("role_id", opsLogEntity.role_id);
			param.put("role_name", opsLogEntity.role_name);
			param.put("create_time", String.valueOf(opsLogEntity.create_time));
			param.put("role_level", String.valueOf(opsLogEntity.role_level));
			param.put("login_time", String.valueOf(opsLogEntity.login_time));
			param.put("signature", signature);
			// last_logout_time is sent only when the ad SDK flag stored in Preferences is true,
			// and it is never part of the signature. This read needs Preferences.init to have run.
			// Otherwise the lookup throws inside the try and the call ends in handleError.
			if(Preferences.getInstance().isAdSdk()) {
				param.put("last_logout_time", String.valueOf(opsLogEntity.last_logout_time));
			}
			String web_data = new HttpClient()
					.request(ApiUrls.loginRoleUrl, param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	/**
	 * 上传开发者的数据(登出)
	 */
	@Override
	public HttpResult submitLogout(OPSLogEntity opsLogEntity) {
		mLogger.w(TAG, "call submit logout," + "role = "
				+ opsLogEntity.toString());

		HttpResult ret = new HttpResult();

		try {

			// Same pattern as login, with logout_time in place of login_time. online_time is sent
			// but not signed.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ opsLogEntity.account_id + opsLogEntity.role_id
					+ opsLogEntity.logout_time
					+ SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("server_id", String.valueOf(opsLogEntity.server_id));
			param.put("account_id", opsLogEntity.account_id);
			param.put("role_id", opsLogEntity.role_id);
			param.put("role_name", opsLogEntity.role_name);
			param.put("create_time", String.valueOf(opsLogEntity.create_time));
			param.put("role_level", String.valueOf(opsLogEntity.role_level));
			param.put("logout_time", String.valueOf(opsLogEntity.logout_time));
			param.put("online_time", String.valueOf(opsLogEntity.online_time));
			param.put("signature", signature);

			String web_data = new HttpClient()
					.request(ApiUrls.logoutRoleUrl, param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	/**
	 * 支付接口
	 */
	@Override
	public HttpResult submitPay(OPSLogEntity opsLogEntity) {
		mLogger.w(TAG, "call submit pay");
		HttpResult ret = new HttpResult();

		try {
			// money is the only payment field in the signature. Concatenating it here and calling
			// String.valueOf below yield the same text for a primitive, so the signed and sent
			// values match.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ DeviceInfo.getSignatureId(context) + SdkDefaults.channelId
					+ opsLogEntity.account_id + opsLogEntity.role_id
					+ opsLogEntity.money + SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("server_id", String.valueOf(opsLogEntity.server_id));
			param.put("account_id", opsLogEntity.account_id);
			param.put("role_id", opsLogEntity.role_id);
			param.put("role_name", opsLogEntity.role_name);
			param.put("role_level", String.valueOf(opsLogEntity.role_level));
			param.put("pay_channel", opsLogEntity.pay_channel);
			param.put("game_coin", String.valueOf(opsLogEntity.game_coin));
			param.put("free_game_coin",
					String.valueOf(opsLogEntity.free_game_coin));
			param.put("money", String.valueOf(opsLogEntity.money));
			param.put("pay_time", String.valueOf(opsLogEntity.pay_time));
			param.put("pay_method", opsLogEntity.pay_method);
			param.put("order_id", opsLogEntity.order_id);
			param.put("create_time", String.valueOf(opsLogEntity.create_time));
			// state and the other payment fields travel unsigned, so only account, role and money
			// are tied to the digest.
			param.put("state", String.valueOf(opsLogEntity.state));
			param.put("signature", signature);

			String web_data = new HttpClient().request(ApiUrls.prepaidUrl, param);
			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");
			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}
		return ret;
	}

	public HttpResult submitOnlineStatistics(OPSLogEntity opsLogEntity) {
		mLogger.w(TAG, "call submit onlineStatistics");
		HttpResult ret = new HttpResult();
		try {
			// Unlike the other endpoints, this signature uses no device or channel fields. It uses
			// SdkDefaults.adId and a literal "2" in their place.
			String signature = Md5Util.encode(SdkDefaults.appId
					+ SdkDefaults.adId + "2" + opsLogEntity.online
					+ SdkDefaults.appKey);

			HashMap<String, String> param = new HashMap<String, String>();
			DeviceParams.fillCommonParams(param, context);
			param.put("server_id", String.valueOf(opsLogEntity.server_id));
			// online appears both in the signature above and in this parameter. The two must be
			// changed together.
			param.put("online", String.valueOf(opsLogEntity.online));
			param.put("online_time", String.valueOf(opsLogEntity.online_time));
			// ip_online_num is put as is, without String.valueOf, so it is already a String on the
			// entity.
			param.put("ip_online_num", opsLogEntity.ip_online_num);
			param.put("signature", signature);

			String web_data = new HttpClient()
					.request(ApiUrls.onlineUrl, param);

			JSONObject json = new JSONObject(web_data);
			int result = json.optInt("result");

			ret.setResult(result);

		} catch (Exception e) {
			handleError(ret, e);
		}

		return ret;
	}

	/**
	 * Writes the static field, which replaces the context for every caller of the shared instance.
	 * Call it before any submit method.
	 */
	public void setContext(Context context) {
		JoyWebApiImpl.context = context;
	}

}
