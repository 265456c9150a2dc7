/*
 * Keeps saved login accounts in the Account table, one row per username. Username, user id and
 * token are encrypted with CryptoUtils under three fixed keys, and the two flags are stored as the
 * text of a boolean. Public methods take plain usernames or ids, encrypt them the same way and
 * match the stored ciphertext in WHERE clauses, so each column's key must stay the same in every
 * write, lookup and decrypt, including DatabaseHelper.onUpgrade. Each public method works in a
 * transaction on the one shared database that getInstance opens, so getInstance must be called
 * first.
 */
package com.melsalia.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.utils.crypto.CryptoUtils;

import java.util.ArrayList;

public class AccountStore {

	/**
	 * Shared by every call; it is set once in getInstance and never closed here.
	 */
	private static SQLiteDatabase database;
	
	private static AccountStore instance;
	
	private static String ACCOUNT_TABLE = "Account";
	private static String USERNAME = "username";
	private static String UID_COLUMN = "uid";
	private static String TOKEN_COLUMN = "token";
	private static String TIMESTAMP_COLUMN = "timestamp";
	private static String HIDE_FLOAT_COLUMN = "isHideFloat";
	private static String AUTO_LOGIN_COLUMN = "isAutoLogin";
	private static String TRUE = "true";
	private static String ORDER_BY_TIMESTAMP_DESC = TIMESTAMP_COLUMN + " DESC";
	/**
	 * Cutoff cursor position in getRecentAccounts; rows sorted after this position are deleted
	 * there.
	 */
	private static int MAX_ACCOUNT_COUNT = 4;
	
	private static final String KEY_PASSWORD = "af___pwd";
	private static final String USER_ID_KEY = "user__id";
	private static final String USERNAME_KEY = "username";
	/**
	 * Uses USER_ID_KEY, the same key that encryptEntity uses for usernames and that
	 * getRecentAccounts and getAccount use to decrypt them; returns an empty string if encryption
	 * throws.
	 */
	private String encryptUsername(String username){
		
		String encryption = "";
		try {
			encryption = CryptoUtils.encrypt(
					username, USER_ID_KEY);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryption;
	}
	
	/**
	 * Uses USERNAME_KEY, the key encryptEntity uses for user ids, so updateTime and
	 * changeVisitorToAccount can find rows written by addAccount; returns an empty string if
	 * encryption throws.
	 */
	private String encryptUserId(String userId){
		
		String encryption = "";
		try {
			encryption = CryptoUtils.encrypt(
					userId, USERNAME_KEY);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryption;
	}
	/**
	 * The context is used only on the first call, to open the writable database; later calls
	 * return the same instance and ignore it.
	 */
	public static AccountStore getInstance(Context context){
		if(instance == null){
			instance = new AccountStore();
			database = new DatabaseHelper(context).getWritableDatabase();
		}
		return instance;
	}
	
	/**
	 * 对AFAccountEntity实体进行已有数据加密
	 * @param item
	 */
	private void encryptEntity(AFAccountEntity item){
		// Overwrites the caller's fields in place, so afterwards the entity holds ciphertext; if
		// one encryption throws, the fields already replaced stay encrypted and the rest keep
		// their plain values.
		try {
			item.token = CryptoUtils.encrypt(item.token, KEY_PASSWORD);
			item.userId = CryptoUtils.encrypt(item.userId, USERNAME_KEY);
			item.username = CryptoUtils.encrypt(item.username, USER_ID_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Seconds since the epoch; every timestamp write uses this unit, and getRecentAccounts orders
	 * by it.
	 */
	private long currentTimeSeconds(){
		return System.currentTimeMillis()/1000;
	}
	/**
	 * 根据用户名查找帐户
	 * @param username 必须先进行加密处理
	 * @return
	 */
	private AFAccountEntity findByUsername(String username) {
		// Returns the first matching row with every column as stored, so username, token and user
		// id stay encrypted; callers here read only the two flags. Returns null when nothing
		// matches or the query throws.
		Cursor cursor = null;
		try {
			String whereClause = USERNAME + "=?";
			String[] whereArgs = { username };
			cursor = database.query(ACCOUNT_TABLE, null, whereClause,
					whereArgs, null, null, null);

			while (cursor.moveToNext()) {
				AFAccountEntity item = new AFAccountEntity();
				item.setUsername(cursor.getString(cursor
						.getColumnIndex(USERNAME)))
						.setToken(cursor.getString(cursor
								.getColumnIndex(TOKEN_COLUMN)))
						.setTimestamp(
								cursor.getString(cursor
										.getColumnIndex(TIMESTAMP_COLUMN)))
						.setAutoLogin(
								cursor.getString(
										cursor.getColumnIndex(AUTO_LOGIN_COLUMN))
										.equalsIgnoreCase(TRUE))
						.setHideFloat(
								cursor.getString(
										cursor.getColumnIndex(HIDE_FLOAT_COLUMN))
										.equalsIgnoreCase(TRUE))
						.setUserId(
								cursor.getString(cursor.getColumnIndex(UID_COLUMN)));
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	/**
	 * 根据用户名删除一个帐户
	 * @param username 必须先进行加密处理
	 */
	private void removeByUsername(String username) {
		// Deletes every row with this stored username; getRecentAccounts passes the
		// still-encrypted value from its cursor, so it is not encrypted again here.
		try {
			String whereClause = USERNAME + "=?";
			String[] whereArgs = { username };
			database.delete(ACCOUNT_TABLE, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 对一个账户自动登录进行一次切换
	 * @param username 账户名
	 */
	public boolean toggleAutoLogin(String username){
		// The new value is the stored flag negated: a row holding "false" becomes "true" and true
		// is returned. If no row matches, findByUsername gives null and the dereference throws
		// into the catch. The transaction is then left unmarked and rolled back, and false is
		// returned.
		database.beginTransaction();
		boolean isSetTrue = false;
		try {
			AFAccountEntity account = findByUsername(encryptUsername(username));
			isSetTrue = !account.isAutoLogin;
			ContentValues values = new ContentValues();
			// Concatenation writes "true" or "false", which readers compare case-insensitively
			// against TRUE.
			values.put(AUTO_LOGIN_COLUMN, ""+!account.isAutoLogin);
			String where = USERNAME + "=?";
			String[] whereArgs = { encryptUsername(username) };
			database.update(ACCOUNT_TABLE, values, where, whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return isSetTrue;
	}
	
	/**
	 * 如果有相同的用户名，覆盖原来的并更新更新的时间戳
	 * 
	 * @param entity
	 */
	public void addAccount(AFAccountEntity entity) {
		// The existence check encrypts the plain entity.username separately and runs inside the
		// transaction, before either branch changes the entity.
		database.beginTransaction();
		ContentValues values = new ContentValues();
		if(null == findByUsername(encryptUsername(entity.username))){
			try {
				// After addAccount returns, the caller's entity holds encrypted username, token
				// and userId.
				encryptEntity(entity);

				values.put(USERNAME, entity.username);
				values.put(TOKEN_COLUMN, entity.token);
				values.put(TIMESTAMP_COLUMN, currentTimeSeconds());
				values.put(AUTO_LOGIN_COLUMN, entity.getAutoLoginState());
				values.put(HIDE_FLOAT_COLUMN, entity.getHideFloatState());
				values.put(UID_COLUMN, entity.userId);
				database.insert(ACCOUNT_TABLE, "", values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				encryptEntity(entity);
				// For an existing row only token, timestamp and uid are replaced; the auto-login
				// and hide-float columns keep their stored values.
				values.put(TOKEN_COLUMN, entity.token);
				values.put(TIMESTAMP_COLUMN, currentTimeSeconds());
				values.put(UID_COLUMN, entity.userId);
				String where = USERNAME + "=?";
				// entity.username was already encrypted by encryptEntity, so it is used as the
				// WHERE argument directly.
				String[] whereArgs = { entity.username };
				database.update(ACCOUNT_TABLE, values, where, whereArgs);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If either branch threw before setTransactionSuccessful, this rolls back the insert or
		// update.
		database.endTransaction();
	}

	/**
	 * Returns accounts newest first by timestamp, with username, token and user id decrypted. Rows
	 * at cursor positions 0 through MAX_ACCOUNT_COUNT are returned and every later row is deleted:
	 * with seven rows, positions 0–4 are returned and 5 and 6 are removed. Returns null if any
	 * step throws.
	 */
	public  ArrayList getRecentAccounts() {
		database.beginTransaction();
		ArrayList accounts = new ArrayList();
		Cursor cursor = null;
		try {
			String orderBy = ORDER_BY_TIMESTAMP_DESC;
			cursor = database.query(ACCOUNT_TABLE, null, null, null,
					null, null, orderBy);
			// Marked successful before the loop, so deletions made by removeByUsername inside the
			// loop commit at endTransaction.
			database.setTransactionSuccessful();
			while (cursor.moveToNext()) {
				if (cursor.getPosition() <= MAX_ACCOUNT_COUNT) {
					AFAccountEntity entity = new AFAccountEntity();
					entity.setUsername(
							CryptoUtils.decrypt(cursor.getString(cursor
									.getColumnIndex(USERNAME)), USER_ID_KEY))
							.setToken(
									CryptoUtils.decrypt(cursor.getString(cursor
											.getColumnIndex(TOKEN_COLUMN)), KEY_PASSWORD))
							.setTimestamp(
									cursor.getString(cursor
											.getColumnIndex(TIMESTAMP_COLUMN)))
							.setAutoLogin(
									cursor.getString(
											cursor
													.getColumnIndex(AUTO_LOGIN_COLUMN))
											.equalsIgnoreCase(TRUE))
							.setHideFloat(
									cursor.getString(
											cursor
													.getColumnIndex(HIDE_FLOAT_COLUMN))
											.equalsIgnoreCase(TRUE))
							.setUserId(
									(CryptoUtils.decrypt(cursor.getString(cursor
											.getColumnIndex(UID_COLUMN)), USERNAME_KEY)));
					accounts.add(entity);
				} else {
					// The stored username is already ciphertext, which is what removeByUsername
					// expects.
					removeByUsername(cursor.getString(cursor
							.getColumnIndex(USERNAME)));
				}
			}
			return accounts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) cursor.close();
			database.endTransaction();
		}
	}
	
	/**
	 * 删除游客登录时保存的帐户记录
	 * @param visitorId 游客的用户id
	 * @param phoneId 未使用
	 */
	public void changeVisitorToAccount(String visitorId, String phoneId){
		// Deletes every row whose uid matches the visitor id encrypted by encryptUserId; phoneId
		// is never read.
		database.beginTransaction();
		try {
			String where = UID_COLUMN + "=?";
			String[] whereArgs = { encryptUserId(visitorId) };
			database.delete(ACCOUNT_TABLE, where, whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			database.endTransaction();
		}
	}

	/**
	 * Deletes all rows with the encrypted username; a name that has no row changes nothing.
	 */
	public void deleteAccount(String username) {
		database.beginTransaction();
		try{
			String where = USERNAME + "=?";
		String[] whereArgs = { encryptUsername(username) };
		database.delete(ACCOUNT_TABLE, where, whereArgs);
		database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Matches rows on uid after encrypting entity.userId here, so entity.userId must be the plain
	 * id. An entity that has already passed through addAccount holds ciphertext, would be
	 * encrypted twice and would match nothing. A fresh timestamp moves the account to the front of
	 * getRecentAccounts.
	 */
	public void updateTime(AFAccountEntity entity) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(TIMESTAMP_COLUMN, currentTimeSeconds());
			String where = UID_COLUMN + "=?";
			String[] whereArgs = { encryptUserId(entity.userId) };
			database.update(ACCOUNT_TABLE, values, where, whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns the first row matching the encrypted username, with its encrypted fields decrypted,
	 * or null when nothing matches or the query or a decryption throws.
	 */
	public  AFAccountEntity getAccount(String username){
		database.beginTransaction();
		Cursor cursor = null;
		try {
			String where = USERNAME + "=?";
			String[] whereArgs = { encryptUsername(username) };
			cursor = database.query(ACCOUNT_TABLE, null, where,
					whereArgs, null, null, null);
			while (cursor.moveToNext()) {
				AFAccountEntity account = new AFAccountEntity();
				account.setUsername(
						CryptoUtils.decrypt(cursor.getString(cursor
								.getColumnIndex(USERNAME)), USER_ID_KEY))
						.setToken(
								CryptoUtils.decrypt(cursor.getString(cursor
										.getColumnIndex(TOKEN_COLUMN)), KEY_PASSWORD))
						.setTimestamp(
								cursor.getString(cursor
										.getColumnIndex(TIMESTAMP_COLUMN)))
						.setAutoLogin(
								cursor.getString(
										cursor.getColumnIndex(AUTO_LOGIN_COLUMN))
										.equalsIgnoreCase(TRUE))
						.setHideFloat(
								cursor.getString(
										cursor.getColumnIndex(HIDE_FLOAT_COLUMN))
										.equalsIgnoreCase(TRUE))
						.setUserId(
								CryptoUtils.decrypt(cursor.getString(cursor.getColumnIndex(UID_COLUMN)), USERNAME_KEY));
				// Marked successful before returning so the finally block commits; the read itself
				// changes nothing.
				database.setTransactionSuccessful();
				return account;
			}
			database.setTransactionSuccessful();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) cursor.close();
			database.endTransaction();
		}
	}
	
	/**
	 * Same flow as toggleAutoLogin for the hide-float column: returns the new value, or false with
	 * no change when no row matches.
	 */
	public boolean toggleHideFloat(String username){
		boolean isSetTrue = false;
		database.beginTransaction();
		try {
			AFAccountEntity account = findByUsername(encryptUsername(username));
			isSetTrue = !account.isHideFloat;
			ContentValues values = new ContentValues();
			values.put(HIDE_FLOAT_COLUMN, ""+!account.isHideFloat);
			String where = USERNAME + "=?";
			String[] whereArgs = { encryptUsername(username) };
			database.update(ACCOUNT_TABLE, values, where, whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return isSetTrue;
	}	

}
