/*
 * Opens NimbusAccount.db at schema version 3 and defines the Account and Track tables that
 * AccountStore and TrackStore use. A new install creates both tables. An upgrade copies every
 * Account row into memory, drops and recreates the table, and writes the rows back with username
 * and user id encrypted, all in one transaction. The column names here must match the strings the
 * two stores use.
 */
package com.melsalia.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.utils.Logger;
import com.melsalia.utils.crypto.CryptoUtils;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final static String TAG = "NimbusSQLiteHelper";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs the next time the
	 * database is opened.
	 */
	private final static int DATABASE_VERSION = 3;

	private static String USERNAME = "username";
	private static String UID_COLUMN = "uid";
	private static String TOKEN_COLUMN = "token";
	private static String TIMESTAMP_COLUMN = "timestamp";
	private static String HIDE_FLOAT_COLUMN = "isHideFloat";
	private static String AUTO_LOGIN_COLUMN = "isAutoLogin";
	private static String TRUE = "true";
	public static String DATABASE_NAME = "NimbusAccount.db";
	private static String ACCOUNT_TABLE = "Account";
	private static String TRACK_TABLE = "Track";

	/**
	 * create table if not exists statement.
	 * 
	 */

	private String CREATE_ACCOUNT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ACCOUNT_TABLE
			+ "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ UID_COLUMN + " VARCHAR(15), "
			+ USERNAME + " VARCHAR(50), " + TOKEN_COLUMN + " VARCHAR(50), "
			+ HIDE_FLOAT_COLUMN + " VARCHAR(5), " + AUTO_LOGIN_COLUMN
			+ " VARCHAR(5)," + TIMESTAMP_COLUMN + " VARCHAR(15)" + ")";

	/**
	 * TrackStore reads and writes these columns by name, including the reson spelling;
	 * AUTOINCREMENT gives ever-increasing _id values, which TrackStore.delete compares with <=.
	 */
	private String CREATE_TRACK_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TRACK_TABLE + "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "eventType INTEGER, " 
			+ "view VARCHAR(50), " 
			+ "timestamp VARCHAR(15)," 
			+ "netWorkType VARCHAR(20), "
			+ "uid VARCHAR(20)," 
			+ "status INTEGER, " 
			+ "duration INTEGER,"
			+ "reson VARCHAR(50)," 
			+ "pageNo INTEGER," 
			+ "sdkVersion VARCHAR(15)," 
			+ "packageVersion VARCHAR(20),"
			+ "os VARCHAR(10)," 
			+ "appID VARCHAR(20)," 
			+ "device VARCHAR(20),"
			+ "guid VARCHAR(50)," 
			+ "osVersion VARCHAR(10))";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database has no schema yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ACCOUNT_TABLE_SQL);
		db.execSQL(CREATE_TRACK_TABLE_SQL);
	}

	/**
	 * Runs for any stored version below DATABASE_VERSION; oldVersion and newVersion are not read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 先读出旧帐户数据，删表重建后将用户名和用户id加密写回
		db.beginTransaction();

		// Holds the old rows in memory while the table is dropped and rebuilt.
		ArrayList<AFAccountEntity> tmp_accounts = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query(ACCOUNT_TABLE, null, null, null, null,
					null, null);

			while (cursor.moveToNext()) {
				AFAccountEntity entity = new AFAccountEntity();

				// Reads each column as stored; the flags are tested as
				// TRUE.equalsIgnoreCase(value), so a null column gives false instead of throwing.
				entity.setUsername(
						cursor.getString(cursor
								.getColumnIndex(USERNAME)))
						.setToken(
								cursor.getString(cursor
										.getColumnIndex(TOKEN_COLUMN)))
						.setTimestamp(
								cursor.getString(cursor
										.getColumnIndex(TIMESTAMP_COLUMN)))
						.setAutoLogin(
								TRUE.equalsIgnoreCase(cursor.getString(
										cursor
												.getColumnIndex(AUTO_LOGIN_COLUMN))))
						.setHideFloat(
								TRUE.equalsIgnoreCase(cursor.getString(
										cursor
												.getColumnIndex(HIDE_FLOAT_COLUMN))))
						.setUserId(
								cursor.getString(cursor
										.getColumnIndex(UID_COLUMN)));
				tmp_accounts.add(entity);
			}
			cursor.close();
			// If any later step throws, the catch skips setTransactionSuccessful, and
			// endTransaction rolls back the drop along with everything after it.
			db.execSQL("DROP TABLE " + ACCOUNT_TABLE);
			// create new tables
			db.execSQL(CREATE_ACCOUNT_TABLE_SQL);

			// IF NOT EXISTS leaves an existing Track table and its rows untouched.
			db.execSQL(CREATE_TRACK_TABLE_SQL);

			for (AFAccountEntity i : tmp_accounts) {
				ContentValues values = new ContentValues();

				// These literals equal AccountStore's USER_ID_KEY and USERNAME_KEY, so rows
				// written here are found and decrypted by AccountStore.
				values.put(USERNAME, CryptoUtils.encrypt(i.username, "user__id"));
				values.put(TOKEN_COLUMN, i.token);
				// Every migrated row gets the same current time in seconds, replacing its stored
				// timestamp.
				values.put(TIMESTAMP_COLUMN, System.currentTimeMillis() / 1000);
				values.put(AUTO_LOGIN_COLUMN, i.getAutoLoginState());
				values.put(HIDE_FLOAT_COLUMN, i.getHideFloatState());
				values.put(UID_COLUMN, CryptoUtils.encrypt(i.userId, "username"));
				db.insert(ACCOUNT_TABLE, "", values);
			}

			db.setTransactionSuccessful();
			Log.w(TAG, "升级数据库成功！");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().w(TAG, "数据库升级失败");
			if (cursor != null) cursor.close();
		}
		// Commits only if setTransactionSuccessful was reached; otherwise all changes made during
		// the upgrade are undone.
		db.endTransaction();
	}

}
