/*
 * Debug logger that mirrors messages to Logcat and appends them to per-level text files on
 * external storage. A single instance keeps one open append-mode writer per level letter, created
 * on first use. Most methods act only when OPSLogConfig.DEBUG is set. The close method releases
 * all writers, and later calls open them again. Nothing is written to file while external storage
 * is not mounted.
 */
package com.galretix.util;

import android.os.Environment;
import android.util.Log;

import com.galretix.constants.OPSLogConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 日志类
 * 
 */
public class Logger {

	private static Logger mInstance = new Logger();

	/**
	 * Maps a level letter to its open BufferedWriter; entries stay until close.
	 */
	private HashMap mWriterMap;

	private static final String LOG_LEVEL_V = "v", LOG_LEVEL_D = "d",
			LOG_LEVEL_I = "i", LOG_LEVEL_E = "e", LOG_LEVEL_C = "c",
			LOG_LEVEL_P = "p";

	private Logger() {
		mWriterMap = new HashMap();
	}

	private String currTime() {
		// Formats the current local time as year-month-day and hours:minutes:seconds, using a
		// fresh formatter on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise level "e" maps to joy/Log_e.txt
	 * under the storage root, which is created with its folder if needed and opened for appending.
	 */
	private BufferedWriter getBufferWriter(String level) throws IOException {
		BufferedWriter writer = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			if (mWriterMap.containsKey(level)) {
				writer = (BufferedWriter) mWriterMap.get(level);
			} else {
				String filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separatorChar + "joy/Log_"
						+ level + ".txt";
				File file = new File(filePath);
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				writer = new BufferedWriter(new FileWriter(file, true));
				mWriterMap.put(level, writer);
			}
		}
		return writer;
	}

	public static Logger getInstance() {
		return mInstance;
	}

	/**
	 * Writes one tab-separated line of time, tag and content, flushed at once so the file is
	 * current without a close.
	 */
	private void printf(String logLevel, String TAG, String content) {
		try {
			BufferedWriter writer = getBufferWriter(logLevel);
			if (writer != null) {
				writer.append(currTime());
				writer.append('\t');
				writer.append(TAG);
				writer.append('\t');
				writer.append(content);
				writer.append('\n');
				writer.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a framed block with the tag, time, message and one stack frame per line to the "c"
	 * file. Unlike the other file-writing methods, it ignores the DEBUG flag.
	 */
	public void c(String TAG, Exception e) {
		try {
			BufferedWriter writer = getBufferWriter(LOG_LEVEL_C);
			if (writer != null) {
				writer.append("---------->");
				writer.append(TAG);
				writer.append(',');
				writer.append(currTime());
				writer.append("<----------");
				writer.append('\n');
				writer.append(e.getMessage());
				writer.append('\n');
				StackTraceElement[] array = e.getStackTrace();
				for (StackTraceElement element : array) {
					writer.append(element.toString());
					writer.append('\n');
				}
				writer.append("---------->");
				writer.append("END");
				writer.append("<----------");
				writer.flush();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void close() {
		try {
			Collection collection = mWriterMap.values();
			for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
				BufferedWriter writer = (BufferedWriter) iterator.next();
				writer.close();
			}
			// Clearing the values view also empties the map, so no closed writer is reused
			// afterwards.
			collection.clear();
			mWriterMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void d(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			printf(LOG_LEVEL_D, TAG, content);
			Log.d(TAG, content);
		}
	}

	/**
	 * Shares the "c" file with c() but writes a plain line and sends nothing to Logcat.
	 */
	public void downLoad(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			printf(LOG_LEVEL_C, TAG, content);
		}
	}

	/**
	 * Wrapping gives the written message as the Error's toString, since Exception(Throwable) takes
	 * its message from the cause.
	 */
	public void e(String TAG, Error e) {
		getInstance().e(TAG, new Exception(e));
	}

	public void e(String TAG, Exception e) {
		if (OPSLogConfig.DEBUG) {
			e.printStackTrace();
			try {
				BufferedWriter writer = getBufferWriter(LOG_LEVEL_E);
				if (writer != null) {
					writer.append("---------->");
					writer.append(TAG);
					writer.append(',');
					writer.append(currTime());
					writer.append("<----------");
					writer.append('\n');
					writer.append(e.getMessage());
					writer.append('\n');
					StackTraceElement[] array = e.getStackTrace();
					for (StackTraceElement element : array) {
						writer.append(element.toString());
						writer.append('\n');
					}
					writer.append("---------->");
					writer.append("END");
					writer.append("<----------");
					writer.flush();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void i(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			printf(LOG_LEVEL_I, TAG, content);
			Log.i(TAG, content);
		}
	}

	/**
	 * Goes to the "p" file but reaches Logcat at debug level.
	 */
	public void p(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			printf(LOG_LEVEL_P, TAG, content);
			Log.d(TAG, content);
		}
	}

	public void v(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			printf(LOG_LEVEL_V, TAG, content);
			Log.v(TAG, content);
		}
	}

	/**
	 * Logs to Logcat only; no file is written for warnings.
	 */
	public void w(String TAG, String content) {
		if (OPSLogConfig.DEBUG) {
			Log.w(TAG, content);
		}
	}
}
