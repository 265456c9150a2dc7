/*
 * Records analytics events as rows in the Track table and returns them for upload. Each track
 * method gets an AFTrackEntity from buildEntity, sets its event fields and passes it to
 * insertEntity. insertEntity inserts the row in a transaction and reports the new row count to the
 * registered RowCountListener. A consumer reads rows newest first with getAllTracks, then calls
 * delete with the highest _id it read to drop those rows. The database, context and listener are
 * static and shared by all callers.
 */
package com.melsalia.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.executor.TrackExecutor;
import com.melsalia.model.AFTrackEntity;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.SystemInfoUtils;

import java.util.ArrayList;

public class TrackStore {
	private static TrackStore instance;

	private static SQLiteDatabase database;

	/**
	 * Replaced on every getInstance call, so buildEntity uses the most recently passed context.
	 */
	private static Context mContext;

	private static String TRACK_TABLE = "Track";

	/**
	 * One listener serves the whole process; setListener replaces it, and null stops
	 * notifications.
	 */
	private static RowCountListener listener;

	private TrackStore() {
	}

	/**
	 * Opens the database only on the first call; later calls only update mContext.
	 */
	public static TrackStore getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new TrackStore();
			database = new DatabaseHelper(context).getWritableDatabase();
		}
		return instance;
	}
	/**
	 * 向数据库中插入一个事件
	 * 
	 * @param entity
	 */
	private void insertEntity(AFTrackEntity entity) {
		// The insert is marked successful before counting, so the count, read inside the same
		// transaction, includes the new row: with 9 rows stored, the listener receives 10.
		database.beginTransaction();
		ContentValues values = new ContentValues();

		try {
			values.put("os", entity.os);
			values.put("appID", entity.appID);
			values.put("device", entity.device);
			values.put("guid", entity.guid);
			values.put("osVersion", entity.osVersion);
			values.put("packageVersion", entity.packageVersion);
			values.put("sdkVersion", entity.sdkVersion);
			values.put("eventType", entity.eventType);
			values.put("view", entity.id);
			values.put("netWorkType", entity.netWorkType);
			values.put("timestamp", entity.timestamp);
			values.put("uid", entity.userID);
			values.put("status", entity.status);
			values.put("duration", entity.duration);
			values.put("reson", entity.reason);
			values.put("pageNo", entity.pageNo);

			database.insert(TRACK_TABLE, "", values);
			database.setTransactionSuccessful();

			long rowCount = countRows();
			// While TrackExecutor.submitting is true no notification is sent, but the row is still
			// kept.
			if (listener != null && !TrackExecutor.submitting) {

				listener.onRowCount(rowCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also runs after an exception, rolling back an insert that did not reach
		// setTransactionSuccessful.
		database.endTransaction();
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst needs no check.
	 */
	private long countRows() {
		String countSQL = "select count(*) from " + TRACK_TABLE;

		Cursor cursor = database.rawQuery(countSQL, null);
		cursor.moveToFirst();

		long rowCount = cursor.getLong(0);
		cursor.close();

		return rowCount;
	}

	/**
	 * Fills the fields every event shares, with the timestamp in seconds; userID falls back to
	 * "default" when no current user id is set. Requires getInstance to have set mContext.
	 */
	private AFTrackEntity buildEntity() {
		AFTrackEntity entity = new AFTrackEntity();

		entity.os = "android";
		entity.appID = SdkGlobals.appId;
		entity.device = AndroidVersion.getDeviceName();
		entity.guid = SystemInfoUtils.getGuid(mContext);
		entity.osVersion = AndroidVersion.getOsVersion();
		entity.packageVersion = AndroidVersion.getPackageVersion(mContext);
		entity.sdkVersion = "3.3.0";
		entity.timestamp = System.currentTimeMillis() / 1000;
		entity.netWorkType = AndroidVersion.getNetworkType(mContext);

		String currentUserID = UserSession.getInstance().getCurrentUserId();
		entity.userID = currentUserID != null ? currentUserID : "default";

		return entity;
	}

	/**
	 * Records a view with fixed event type 0; status, duration, reason and pageNo keep the
	 * entity's defaults.
	 */
	public void trackEvent(String view) {
		AFTrackEntity entity = buildEntity();
		entity.eventType = 0;
		entity.id = view;

		insertEntity(entity);
	}

	public void trackStatusEvent(int eventType, int status, String id) {
		AFTrackEntity entity = buildEntity();
		entity.eventType = eventType;
		entity.status = status;
		entity.id = id;

		insertEntity(entity);
	}

	public void trackReasonEvent(int eventType, int status, String id,
			String reasonMsg) {
		AFTrackEntity entity = buildEntity();
		entity.eventType = eventType;
		entity.status = status;
		entity.id = id;
		// A null reason leaves the entity's default in place instead of overwriting it.
		if (null != reasonMsg) {
			entity.reason = reasonMsg;
		}
		insertEntity(entity);
	}

	/**
	 * Uses fixed event type 21 and also stores the page number and duration.
	 */
	public void trackPageEvent(int status, String id, int pageNo, int duration) {
		AFTrackEntity entity = buildEntity();
		entity.eventType = 21;
		entity.status = status;
		entity.id = id;
		entity.pageNo = pageNo;
		entity.duration = duration;

		insertEntity(entity);

	}

	public void trackDurationEvent(int status, String id, long duration) {
		AFTrackEntity entity = buildEntity();
		entity.eventType = 1;
		entity.status = status;
		entity.id = id;
		// The cast keeps only the low 32 bits, so a duration above Integer.MAX_VALUE becomes a
		// different, possibly negative, int.
		entity.duration = (int) duration;
		insertEntity(entity);
	}

	public void setListener(RowCountListener listenerObj) {
		listener = listenerObj;
	}
	
	/**
	 * 按_id倒序读取所有事件
	 */
	public  ArrayList getAllTracks() {
		// Reads every row, including db_id, without a transaction, ordered newest first; the first
		// element's db_id is the highest, which is the value to pass to delete afterwards.
		ArrayList tracks = new ArrayList();

		Cursor cursor = database.query(TRACK_TABLE, null, null, null, null,
				null, "_id DESC");
		while (cursor.moveToNext()) {
			AFTrackEntity entity = new AFTrackEntity();
			entity.db_id = cursor.getInt(cursor.getColumnIndex("_id"));
			entity.os = cursor.getString(cursor.getColumnIndex("os"));
			entity.appID = cursor.getString(cursor.getColumnIndex("appID"));
			entity.device = cursor.getString(cursor.getColumnIndex("device"));
			entity.guid = cursor.getString(cursor.getColumnIndex("guid"));
			entity.osVersion = cursor.getString(cursor
					.getColumnIndex("osVersion"));
			entity.packageVersion = cursor.getString(cursor
					.getColumnIndex("packageVersion"));
			entity.sdkVersion = cursor.getString(cursor
					.getColumnIndex("sdkVersion"));
			entity.eventType = cursor.getInt(cursor.getColumnIndex("eventType"));
			entity.id = cursor.getString(cursor.getColumnIndex("view"));
			entity.netWorkType = cursor.getString(cursor
					.getColumnIndex("netWorkType"));
			entity.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
			entity.userID = cursor.getString(cursor.getColumnIndex("uid"));
			entity.status = cursor.getInt(cursor.getColumnIndex("status"));
			entity.duration = cursor.getInt(cursor.getColumnIndex("duration"));
			entity.reason = cursor.getString(cursor.getColumnIndex("reson"));
			entity.pageNo = cursor.getInt(cursor.getColumnIndex("pageNo"));
			tracks.add(entity);
		}
		cursor.close();

		return tracks;
	}

	/**
	 * 删除_id不大于tempMaxDBID的所有条目
	 * 
	 * @param tempMaxDBID
	 */
	public void delete(int tempMaxDBID) {
		// Rows inserted after getAllTracks have higher ids and survive: if ids 1–10 were read and
		// row 11 arrived meanwhile, delete(10) keeps row 11.
		database.beginTransaction();
		try {
			// Define 'where' part of query.
			String selection = "_id <= ?";
			// Specify arguments in placeholder order.
			String[] selectionArgs = { String.valueOf(tempMaxDBID) };
			// Issue SQL statement.
			database.delete(TRACK_TABLE, selection, selectionArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		database.endTransaction();
	}
}
