package com.galretix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Application Preferences.
 *
 */
public class Preferences {

	private final String logoutDbIdKey = "LOGOUT_DB_ID";
	private final String logoutTimeKey = "LOGOUT_ING_TIME";
	private final String adSdkKey = "IS_AD_SDK";
	private final String defaultLogoutTime = "1";

	private static SharedPreferences preferences = null;

	private static Preferences instance;
	
	private Preferences() {
		
	}
	
	static {
		instance = new Preferences();
	}

	/**
	 * 初始化preferences
	 */
	public synchronized static Preferences init(Context context) {
		// Only the first context passed is used; later calls return the same instance and keep the
		// existing SharedPreferences.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}

		return instance;
	}

	/**
	 * 获取instance
	 *
	 * @return
	 */
	public static Preferences getInstance() {

		return instance;
	}
	
	/**
	 * 获取离线id
	 * @return
	 */
	public String[] getLogoutDbIds() {
		// An empty stored value gives a one-element array holding "", not an empty array, so
		// callers must skip blank ids.
		synchronized (Preferences.class) {
			return this.getString(logoutDbIdKey, "").split(",");
		}
	}
	
	/**
	 * 获取离线日志id
	 * @return
	 */
	public String getLogoutDbId() {
		return this.getString(logoutDbIdKey, "");
	}
	
	/**
	 * 清空离线id
	 */
	public void clearLogoutDbId() {
		this.putString(logoutDbIdKey, "");
	}

	/**
	 * 获取是否是广告SDK
	 * @return
	 */
	public boolean isAdSdk() {
		return this.getBoolean(adSdkKey, false);
	}
	
	/**
	 * 设置是否是广告SDK
	 * @param isAdSdk
	 */
	public void setAdSdk(boolean isAdSdk) {
		putBoolean(adSdkKey, isAdSdk);
	}
	
	/**
	 * 增加离线id
	 * @param id
	 */
	public void addLogoutDbId(String id) {
		// The read-append-write has to stay under the class lock, the same lock getLogoutDbIds
		// takes, or two concurrent adds could each read the old list and one id would be lost.
		synchronized (Preferences.class) {
			String dbIds = this.getLogoutDbId();
			// The first id is stored without a separator, so the list never starts with a comma.
			// For example, adding 3 and then 7 stores "3,7".
			if (dbIds.length() == 0) {
				this.putString(logoutDbIdKey, id);
			} else {
				this.putString(logoutDbIdKey, dbIds + "," + id);
			}
		}
	}
	/**
	 * 获取boolean 如果没有-> default
	 * 
	 * @param key
	 * @param default_val
	 * @return
	 */
	public boolean getBoolean(String key, boolean default_val) {
		return preferences.getBoolean(key, default_val);
	}

	/**
	 * 获取float 如果没有-> default
	 * 
	 * @param key
	 * @param default_val
	 * @return
	 */
	public float getFloat(String key, float default_val) {
		return preferences.getFloat(key, default_val);
	}

	/**
	 * 获取int 如果没有-> default
	 * 
	 * @param key
	 * @param default_val
	 * @return
	 */
	public int getInt(String key, int default_val) {
		return preferences.getInt(key, default_val);
	}

	/**
	 * 获取long 如果没有-> default
	 * 
	 * @param key
	 * @param default_val
	 * @return
	 */
	public long getLong(String key, long default_val) {
		return preferences.getLong(key, default_val);
	}

	/**
	 * 获取String 如果没有-> default
	 * 
	 * @param key
	 * @param default_val
	 * @return
	 */
	public String getString(String key, String default_val) {
		return preferences.getString(key, default_val);
	}

	/**
	 * 保存float 先remove再保存
	 * 
	 * @param key
	 * @param value
	 */
	public void putFloat(String key, float value) {
		// The remove and the put are two separate commits, so a reader between them sees the
		// default value.
		preferences.edit().remove(key).commit();
		preferences.edit().putFloat(key, value).commit();
	}

	/**
	 * 保存int 先remove再保存
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt(String key, int value) {
		preferences.edit().remove(key).commit();
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * 保存long 先remove再保存
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		preferences.edit().remove(key).commit();
		preferences.edit().putLong(key, value).commit();
	}

	/**
	 * 保存String 先remove再保存
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		preferences.edit().remove(key).commit();
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * 移除保存
	 * 
	 * @param key
	 */
	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
	
	/**
	 * 保存boolean 先remove再保存
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, Boolean value) {
		// Unboxing a null value here throws NullPointerException after the key has already been
		// removed.
		preferences.edit().remove(key).commit();
		preferences.edit().putBoolean(key, value).commit();
	}
	/**
	 * 保存离线时间
	 */
	public void saveLogoutTime() {
		// Stored in seconds, not milliseconds, as a decimal string. For example, 1700000000123 ms
		// is stored as "1700000000".
		putString(logoutTimeKey, String.valueOf(System.currentTimeMillis() / 1000L));
	}
	
	/**
	 * 取得离线时间
	 */
	public long getLogoutTime() {
		// Before saveLogoutTime has run, this returns 1. A stored value that is not a number
		// throws NumberFormatException.
		return Long.parseLong(getString(logoutTimeKey, defaultLogoutTime));
	}
}
