/*
 * Keeps a SQLite queue of log entities. Each entity is stored as a Java-serialised blob beside its
 * port_id, and the autoincrement row id is its id. One synchronized singleton does all inserts,
 * lookups, deletes and ordered reads, and closing it drops the singleton so the next getInstance
 * opens a new helper.
 */
package com.galretix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galretix.model.OPSLogEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Records waiting to be sent. Each row keeps the whole entity (serialised) beside its kind; the
 * row id is the entity's db_id.
 */
public class OPSLogDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "OPSLog.db";
	private static final String TABLE = "OPSLog";
	/**
	 * The shared helper. close() sets it back to null.
	 */
	private static OPSLogDao instance;

	private OPSLogDao(Context context) {
		// The application context is used so the helper, which outlives any screen, does not keep
		// an Activity alive. The schema is at version 1.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized OPSLogDao getInstance(Context context) {
		if (instance == null) {
			instance = new OPSLogDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, port_id INTEGER, entity BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * port_id goes into its own column and also inside the blob. Returns the new row id, which
	 * SQLiteDatabase.insert gives as -1 when the row could not be written.
	 */
	public synchronized long insert(OPSLogEntity entity) {
		ContentValues values = new ContentValues();
		values.put("port_id", entity.port_id);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(entity);
			out.close();
			values.put("entity", bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * dbId is the row id as text. True when a row with that id is still stored.
	 */
	public synchronized boolean exists(String dbId) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id" }, "_id=?",
				new String[] { dbId }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public synchronized void delete(String dbId) {
		getWritableDatabase().delete(TABLE, "_id=?", new String[] { dbId });
	}

	/**
	 * Rows come back ordered by _id, so the oldest record comes first. db_id and port_id are taken
	 * from the columns and override what the blob held. One blob that cannot be read fails the
	 * whole call with IllegalStateException.
	 */
	public synchronized ArrayList<OPSLogEntity> queryEntities() {
		ArrayList<OPSLogEntity> entities = new ArrayList<OPSLogEntity>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id", "port_id", "entity" },
				null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(2)));
				OPSLogEntity entity = (OPSLogEntity) in.readObject();
				entity.db_id = cursor.getLong(0);
				entity.port_id = cursor.getInt(1);
				entities.add(entity);
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return entities;
	}

	/**
	 * Clearing the instance makes the next getInstance build a fresh helper rather than return a
	 * closed one.
	 */
	@Override
	public synchronized void close() {
		super.close();
		instance = null;
	}
}
