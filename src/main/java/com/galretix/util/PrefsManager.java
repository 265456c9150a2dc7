/*
 * Wraps the default SharedPreferences in a singleton for boolean values, including a flag stored
 * under APP_IS_DEATH. The init method must run before any instance method, since prefs is set only
 * there.
 */
package com.galretix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

	private static SharedPreferences prefs;

	private static PrefsManager instance;

	private static final String APP_IS_DEATH_KEY = "APP_IS_DEATH";

	static {
		instance = new PrefsManager();
	}

	private PrefsManager() {

	}

	public static PrefsManager init(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return instance;
	}

	public static PrefsManager getInstance() {
		return instance;
	}

	public void saveBoolean(String key, Boolean value){
		// Removes the key and then writes it, in two synchronous commits. A null value throws on
		// unboxing after the key has already been removed.
		prefs.edit().remove(key).commit();
		prefs.edit().putBoolean(key, value).commit();
	}
	
	public void setAppDead(boolean value){
		saveBoolean(APP_IS_DEATH_KEY, value);
	}
	
	public boolean getBoolean(String key, boolean defaultValue){
		return prefs.getBoolean(key, defaultValue);
	}
	
	public boolean isAppDead(){
		// Reads false when the flag was never saved.
		return getBoolean(APP_IS_DEATH_KEY,false);
	}
}
