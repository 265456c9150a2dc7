/*
 * SQLiteOpenHelper for the crash log database. onCreate creates the single CrashLog table, whose
 * columns mirror the fields that CrashLogStore writes and reads. onUpgrade does nothing, so
 * raising DATABASE_VERSION alone leaves an existing table unchanged.
 */
package com.galsarix.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashLogDbHelper extends SQLiteOpenHelper {
	public static String DATABASE_NAME = "AFCrashLog.db";
	/**
	 * Must match the table name that CrashLogStore uses for its queries.
	 */
	private static String TABLE_NAME = "CrashLog";
	private static final int DATABASE_VERSION = 1;
	/**
	 * IF NOT EXISTS makes creation harmless when the table is already present; column names here
	 * must match the keys used in CrashLogStore.
	 */
	private String createTableSql = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "timestamp VARCHAR(20), netWorkType VARCHAR(20), packageVersion VARCHAR(100), userId VARCHAR(20),"
			+ "reason TEXT, sdkVersion VARCHAR(20),"
			+ "exSDKVersion VARCHAR(20),device VARCHAR(20),osVersion VARCHAR(20), "
			+ "cpuType VARCHAR(50), fileName VARCHAR(50),"
			+ "appId VARCHAR(20), appKey VARCHAR(40), channelId VARCHAR(20), "
			+ "sdkVersionCode VARCHAR(20), exSDKVersionCode VARCHAR(20))";
	
	public CrashLogDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public CrashLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

	}
}
