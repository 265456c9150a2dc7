/*
 * Singleton that becomes the process-wide default uncaught exception handler. init stores the
 * context, remembers the previous default handler, installs itself, then starts and binds
 * AFCrashService. On an uncaught exception it starts a CrashReportThread and inserts a database
 * row through CrashLogStore. It writes the stack trace chain to a file under the same generated
 * name, waits three seconds and kills the process. collectDeviceInfo fills a map with the package
 * version and the values of Build's fields.
 */
package com.galsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         崩溃处理工具类。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	/**
	 * Set by init and null until then; the crash path writes its file through this context.
	 */
	Context mContext;

	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Handler that was installed before init; it is called only when handleException returns
	 * false, which happens just for a null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private final ServiceConnection serviceConnection = new CrashServiceConnection(this);

	private CrashHandler() {
	}

	/**
	 * Prints the throwable's trace and then each cause's trace in turn into one string, which is
	 * written to the log directory under fileName.
	 */
	private String saveCrashToFile(Throwable tx, String fileName) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		tx.printStackTrace(printWriter);
		Throwable cause = tx.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		CrashFileUtils.writeLogToFile(mContext, writer.toString(), fileName);
		return null;
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		// The report thread is started before the row and the file exist, so it runs alongside the
		// recording steps.
		new CrashReportThread(this).start();

		// 记录崩溃信息
		String fileName = recordCrash(ex);
		// 保存日志文件
		saveCrashToFile(ex, fileName);
		return true;
	}

	/**
	 * 
	 * 记录当次崩溃信息。
	 *
	 * @param ex
	 */
	private String recordCrash(Throwable ex) {
		// With no cause the reason is the exception's class name. Otherwise each cause is appended
		// with a 1-based index; for example, a RuntimeException caused by IOException("x") gives
		// "(1)java.io.IOException: x".
		String fileName = CrashFileUtils.buildLogFileName();

		Throwable cause = ex.getCause();
		String reason = "";
		int counter = 1;
		if (cause == null) {
			reason = ex.getClass().getName();
		}
		while (cause != null) {
			reason += "(" + counter + ")" + cause.toString();
			cause = cause.getCause();
			counter++;
		}
		// A reason equal to CrashRecord.DEFAULT_VALUE, ignoring case, is replaced by the class
		// name.
		if (reason.equalsIgnoreCase(CrashRecord.DEFAULT_VALUE)) {
			reason = ex.getClass().getName();
		}

		CrashLogStore.getInstance(mContext).insertRecord(fileName, reason);
		return fileName;
	}

	/**
	 * 
	 * 获取CrashHandler实例 。
	 * 单例模式
	 *
	 * @return
	 */
	public static CrashHandler getInstance() {
		CrashLogger.getInstance().logWarn("AFCrashHandler", "AFCrashHandler.getInstance() ======== INSTANCE=" + instance.hashCode());
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		Log.w(TAG, "call init");
		mContext = context;
		// Captured before replacing it, so the earlier handler stays reachable for delegation.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		Intent intent = new Intent(context, AFCrashService.class);
		//启动服务
		context.startService(intent);
		//监听服务
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 
	 * 收集设备参数信息。
	 *
	 * @param context
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		
		//通过反射构造设备信息
		Field[] fields = Build.class.getDeclaredFields();
		// Reads every declared field of Build statically by reflection; a field whose read or
		// toString throws is logged and skipped.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegates only when handleException returns false and a previous handler exists. Every
		// other case sleeps 3000 ms, which leaves time for the report thread started in
		// handleException, and then kills the process and exits with status 1.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
