/*
 * Helpers for crash log files kept in the app-private directory that Context.getDir returns for
 * the name in logDirName. buildLogFileName produces the name shared by the file and its database
 * row. writeLogToFile and deleteLogFile create and remove that file, and getLogFile returns it
 * only when it exists.
 */
package com.galsarix.sdk;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * 
 *         日志文件操作工具类。
 */
public class CrashFileUtils {
	private static int randomDigitCount = 4;
	private static String logDirName = "AFCrashLog";

	/**
	 * 
	 * 生成随机数。
	 *
	 * @param len
	 * @return
	 */
	private static String randomSuffix(int len) {
		// Adding 1 to a value in [0,1) and scaling by 10^len gives a number whose integer part has
		// len+1 digits and starts with 1; dropping that digit leaves len digits. For example, len
		// 4 and 0.2345 give 12345.0, which becomes "2345". Leading zeros are kept.
		Random ran = new Random();
		String suffix = String
				.valueOf((ran.nextDouble() + 1) * Math.pow(10D, len));
		return suffix.substring(1, len + 1);
	}

	/**
	 * 
	 * 删除日志目录中的日志文件。
	 *
	 * @param context
	 *            activity上下文。
	 * @param fileName
	 *            文件名。
	 */
	public static void deleteLogFile(Context context, String fileName) {
		File logDir = context.getDir(logDirName, Context.MODE_PRIVATE);
		File file = new File(logDir, fileName);
		// A missing file is ignored without any log line.
		if (file.exists()) {
			CrashLogger.getInstance().logWarn(SdkConfig.SDK_TAG,
					"AFCrashFileUtils-deleteLogFile-日志文件名-" + fileName);
			file.delete();
		}
	}

	/**
	 * 
	 * 写入日志文件。
	 *
	 * @param context
	 * @param content
	 * @param fileName
	 */
	public static void writeLogToFile(Context context, String content,
			String fileName) {
		CrashLogger.getInstance().logWarn(SdkConfig.SDK_TAG,
				"AFCrashFileUtils-writeLogToFile-日志文件名-" + fileName);
		try {
			File logDir = context.getDir(logDirName, Context.MODE_PRIVATE);
			File file = new File(logDir, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter without the append flag truncates, so writing to an existing name
			// replaces its content.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			writer.write(content);
			writer.flush();
			writer.close();
			CrashLogger.getInstance().logWarn(SdkConfig.SDK_TAG,
					"AFCrashFileUtils-writeLogToFile-写入崩溃日志成功!");
		} catch (IOException e) {
			e.printStackTrace();
			CrashLogger.getInstance().logWarn(SdkConfig.SDK_TAG,
					"AFCrashFileUtils-writeLogToFile-写入崩溃日志失败!");
		}
	}

	/**
	 * 
	 * 读取Log文件。
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static File getLogFile(Context context, String fileName) {
		File logDir = context.getDir(logDirName, Context.MODE_PRIVATE);
		File file = new File(logDir, fileName);
		// Returns null instead of a handle to a missing file, so callers must check the result.
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * 
	 * 创建Log文件名称。
	 *
	 * @return
	 */
	public static String buildLogFileName() {
		// The name has the form appId_currentTimeMillis_4 random digits; the random suffix lowers
		// the chance of a name clash for crashes logged in the same millisecond.
		StringBuilder sbFileName = new StringBuilder();

		sbFileName.append(SdkConfig.appId);
		sbFileName.append("_");
		sbFileName.append(System.currentTimeMillis());
		sbFileName.append("_");
		sbFileName.append(CrashFileUtils.randomSuffix(randomDigitCount));

		return sbFileName.toString();
	}

	/**
	 * 获取Log文件存放地址。
	 *
	 * @param c
	 * @return
	 */
	public static String getLogDir(Context c) {
		return c.getDir(logDirName, Context.MODE_PRIVATE).getAbsolutePath();
	}
}
