/*
 * Process-wide access point to the crash log table, holding one writable database in static
 * fields. insertRecord stores a row built from SdkConfig values and device info. queryFirst reads
 * back the oldest row as a CrashRecord, and deleteByFileName removes rows by their log file name,
 * so the file name links a row to its file. Each operation runs in its own transaction and prints
 * and swallows exceptions.
 */
package com.galsarix.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CrashLogStore {
	
	private static CrashLogStore instance = null;
	private static SQLiteDatabase database = null;
	private static Context mContext = null;
	private static int maxRecords = 5;
	private static String tableName = "CrashLog";
	
	private CrashLogStore(){
		
	}
	
	/**
	 * Replaces the stored context on every call, even when the instance is reused; the database is
	 * opened only when instance or database is still null.
	 */
	public static CrashLogStore getInstance(Context c){
		mContext = c;
		
		if(instance == null || database == null){
			instance = new CrashLogStore();
			
			CrashLogDbHelper helper = new CrashLogDbHelper(c);
			database = helper.getWritableDatabase();
		}
		return instance;
	}
	
	public CrashRecord queryFirst(){
		// Reads rows in ascending _id order and builds at most maxRecords (5) records, but returns
		// only the first one, the lowest _id. It returns null when the table is empty or the query
		// throws before any row is read.
		database.beginTransaction();
		ArrayList<CrashRecord> list = new ArrayList<CrashRecord>();
		CrashRecord rec = null;
		int count = 0;
		try{
			Cursor c = database.query(tableName, null, null, null, null, null, "_id ASC");
			// Rows after the fifth are still iterated but skipped.
			while(c.moveToNext()){
				if(count < maxRecords){
				   rec = new CrashRecord();
				   // The numeric _id is turned into text because the uploader compares record ids
				   // as strings.
				   rec.id = String.valueOf(c.getLong(c.getColumnIndex("_id")));
				   rec.appId = c.getString(c.getColumnIndex("appId"));
				   rec.appKey = c.getString(c.getColumnIndex("appKey"));
				   rec.channelId = c.getString(c.getColumnIndex("channelId"));
				   rec.device = c.getString(c.getColumnIndex("device"));
				   rec.osVersion = c.getString(c.getColumnIndex("osVersion"));
				   rec.netWorkType = c.getString(c.getColumnIndex("netWorkType"));
				   rec.sdkVersionCode = c.getString(c.getColumnIndex("sdkVersionCode"));
				   rec.sdkVersion = c.getString(c.getColumnIndex("sdkVersion"));
				   rec.userId =  c.getString(c.getColumnIndex("userId"));
				   rec.exSDKVersionCode = c.getString(c.getColumnIndex("exSDKVersionCode"));
				   rec.exSDKVersion = c.getString(c.getColumnIndex("exSDKVersion"));
				   rec.reason = c.getString(c.getColumnIndex("reason"));
				   rec.cpuType = c.getString(c.getColumnIndex("cpuType"));
				   rec.timestamp = c.getString(c.getColumnIndex("timestamp"));
				   rec.packageVersion = c.getString(c.getColumnIndex("packageVersion"));
				   rec.fileName = c.getString(c.getColumnIndex("fileName"));
				   count++;
				   list.add(rec);
				}
			}
			c.close();
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * 根据文件名删除一条日志记录。
	 *
	 * @param fileName
	 */
	public void deleteByFileName(String fileName){
		database.beginTransaction();
		try{
			String whereClause = "fileName=?";
			String whereArgs[] = new String[]{fileName};
			// Deletes every row with this file name; a name that has no row deletes nothing.
			database.delete(tableName, whereClause, whereArgs);
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
	}

	/**
	 * 新增一条记录。
	 *
	 * @param fileName 带路径的文件全名
	 * @param reason 收集方式
	 */
	public void insertRecord(String fileName, String reason){
		//处理文件名
		if(reason.equals("native")){
			// For the reason "native", strips any directory prefix. For "/data/x/a.log",
			// lastIndexOf("/") is 7, so substring(8) gives "a.log". With no backslash, lastIndexOf
			// gives -1, so substring(0) keeps "a.log".
			fileName = fileName.trim().substring(fileName.lastIndexOf("/") + 1).substring(fileName.lastIndexOf("\\") + 1);
		}
		
		database.beginTransaction();
		try{
			ContentValues modelValues = new ContentValues();
			
			modelValues.put("appId", SdkConfig.appId);
			modelValues.put("appKey", SdkConfig.appKey);
			modelValues.put("channelId", SdkConfig.channelId);
			modelValues.put("device", DeviceInfo.getModelName()); // 设备名称
			modelValues.put("osVersion", DeviceInfo.getOsVersion()); // 系统版本
			modelValues.put("netWorkType",DeviceInfo.getNetworkType(mContext)); // 网络类型
			modelValues.put("sdkVersionCode", SdkConfig.SDK_VERSION_CODE);
			modelValues.put("sdkVersion", SdkConfig.SDK_VERSION);
			modelValues.put("userId", SdkConfig.userId);
			modelValues.put("exSDKVersionCode", SdkConfig.exSDKVersionCode);
			modelValues.put("exSDKVersion", SdkConfig.exSDKVersion);
			modelValues.put("reason", reason);
			modelValues.put("cpuType", DeviceInfo.getCpuAbi()); // CPU指令集
			// Stored in seconds, not milliseconds; the uploader sends it as time and includes it
			// in the signature.
			modelValues.put("timestamp", System.currentTimeMillis() / 1000); // 发生时间
			modelValues.put("packageVersion", SdkConfig.packageVersion); // 应用版本
			modelValues.put("fileName", fileName); //日志文件名
			
			// The values are never empty, so the empty nullColumnHack argument is not used.
			database.insert(tableName, "", modelValues);
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
	}
}
