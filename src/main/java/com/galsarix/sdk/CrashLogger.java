/*
 * Singleton logger that mirrors SDK messages to Logcat and to per-level text files in the external
 * storage root. openWriter lazily creates one appending writer per level letter and caches it in
 * writers, so each file stays open until close is called. Every logging method except logCrash is
 * gated by SdkConfig.logEnabled, logError through logException. logWarn writes only to Logcat, and
 * logCrashMessage writes only to its file.
 */
package com.galsarix.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 *	日志类
 */
public class CrashLogger {

	private static CrashLogger instance = new CrashLogger();
	/**
	 * Maps a level letter to its open writer.
	 */
	private HashMap writers = new HashMap();

	private static final String LEVEL_CRASH = "c";
	private static final String LEVEL_DEBUG = "d";
	private static final String LEVEL_ERROR = "e";
	private static final String LEVEL_INFO = "i";
	private static final String LEVEL_PERF = "p";
	private static final String LEVEL_VERBOSE = "v";
	
	private CrashLogger() {
	}

	/**
	 * Each line is timestamp, tag and message separated by tabs; nothing is written when external
	 * storage is not mounted.
	 */
	private void writeToFile(String type, String TAG, String msg) {
		try {
			BufferedWriter writer = this.openWriter(type);
			if (writer != null) {
				writer.append(this.currentTimestamp());
				writer.append('\t');
				writer.append(TAG);
				writer.append('\t');
				writer.append(msg);
				writer.append('\n');
				writer.flush();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private BufferedWriter openWriter(String type) throws IOException {
		BufferedWriter writer = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			if (writers.containsKey(type)) {
				writer = (BufferedWriter) writers.get(type);
			} else {
				// The path is the storage root plus SDK_TAG and the level letter, for example
				// AFCrashSDKe.txt for errors.
				String logFile = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separatorChar
						+ SdkConfig.SDK_TAG + type + ".txt";
				File file = new File(logFile);
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}

				if (!file.exists()) {
					file.createNewFile();
				}
				// Opened in append mode, so entries from earlier runs are kept.
				writer = new BufferedWriter(new FileWriter(file, true));
				this.writers.put(type, writer);
			}
		}
		return writer;
	}

	public static CrashLogger getInstance() {
		return instance;
	}

	private String currentTimestamp() {
		// A new formatter is built on each call, so no formatter instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	public void logError(String TAG, Error err) {
		// Wraps the Error in an Exception so it reaches the error file. The written message is
		// then the Error's toString, and the stack trace is the wrapper's own.
		CrashLogger.getInstance().logException(TAG, new Exception(err));
	}
	
	public void logCrash(String TAG, Exception ex) {
		try {
			// Unlike the other methods, this writes even when logging is disabled.
			BufferedWriter writer = this.openWriter(LEVEL_CRASH);
			if (writer != null) {
				writer.append("---------->");
				writer.append(TAG);
				writer.append(',');
				writer.append(currentTimestamp());
				writer.append("<----------");
				writer.append('\n');
				// A null message is written as the text "null".
				writer.append(ex.getMessage());
				writer.append('\n');
				StackTraceElement[] elements = ex.getStackTrace();
				for (StackTraceElement element : elements) {
					writer.append(element.toString());
					writer.append('\n');
				}
				writer.append("---------->");
				writer.append("END");
				writer.append("<----------");
				writer.flush();
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public void logException(String TAG, Exception ex) {
		if (!SdkConfig.logEnabled) {
			return;
		}
		ex.printStackTrace();
		try {
			BufferedWriter writer = this.openWriter(LEVEL_ERROR);
			if (writer != null) {
				writer.append("---------->");
				writer.append(TAG);
				writer.append(',');
				writer.append(currentTimestamp());
				writer.append("<----------");
				writer.append('\n');
				writer.append(ex.getMessage());
				writer.append('\n');
				StackTraceElement[] elements = ex.getStackTrace();
				for (StackTraceElement element : elements) {
					writer.append(element.toString());
					writer.append('\n');
				}
				writer.append("---------->");
				writer.append("END");
				writer.append("<----------");
				writer.flush();
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public void logInfo(String TAG, String msg) {
		if (SdkConfig.logEnabled) {
			this.writeToFile(LEVEL_INFO, TAG, msg);
			Log.i(TAG, msg);
		}
	}

	public void logDebug(String TAG, String msg) {
		if (SdkConfig.logEnabled) {
			this.writeToFile(LEVEL_DEBUG, TAG, msg);
			Log.d(TAG, msg);
		}
	}

	public void close(){
		try{
			Collection c = writers.values();
			// Closes each cached writer and empties the map, so later calls reopen files on
			// demand.
			for (BufferedWriter w : (Collection<BufferedWriter>) c) {
				w.close();
			}
			c.clear();
			writers.clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logVerbose(String TAG, String msg) {
		if (SdkConfig.logEnabled) {
			this.writeToFile(LEVEL_VERBOSE, TAG, msg);
			Log.v(TAG, msg);
		}
	}

	/**
	 * Logcat only; warnings never reach a file.
	 */
	public void logWarn(String TAG, String msg) {
		
		if (SdkConfig.logEnabled) {
			Log.w(TAG, msg);
		}
	}
	
	public void logPerf(String TAG, String msg) {
		if (SdkConfig.logEnabled) {
			this.writeToFile(LEVEL_PERF, TAG, msg);
			Log.d(TAG, msg);
		}
	}

	public void logCrashMessage(String TAG, String msg) {
		if (SdkConfig.logEnabled) {
			this.writeToFile(LEVEL_CRASH, TAG, msg);
		}
	}
}
