/*
 * Service started with the polling action. Its PollingThread skips work while the app is in the
 * foreground. Otherwise it takes the server time and, at most once per minute and never for a time
 * of 0, hands it to EventManager.checkAlarmTime. Exceptions from that check are printed and
 * swallowed.
 */
package com.solnolia.extra;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class LocalPushService extends Service {

    public static final String ACTION = "com.solnolia.extra.ps";
    /**
     * Time of the last check, kept per service instance; it starts at 0, so the first nonzero time
     * always passes the gap test.
     */
    long lastMilliSecond = 0;

    class PollingThread extends Thread {
        public void run() {
            boolean is_running = isRunning(getApplicationContext());
            if (is_running) {
                Log.i("Unity", ">>>>>>isRunning");
            } else {
                long time = getServerTime();
                // For example, with a last check at 60000 and a time of 120000 the gap is exactly
                // 60000, so the check runs.
                if (time - lastMilliSecond >= 60000L) {
                    if (time != 0) {
                        lastMilliSecond = time;
                        try {
                            EventManager.checkAlarmTime(time, getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Service:onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    public static long getServerTime() {
        return 0;
    }

    /**
     * True only when a process named exactly like the package runs at foreground importance; a
     * null process list gives false.
     */
    public static boolean isRunning(Context context) {
        boolean bIsAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String sPkgName = context.getPackageName();
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (Iterator<RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); ) {
            RunningAppProcessInfo aProcess = iterator.next();
            // Processes with a suffixed name, such as the package plus ":remote", do not match.
            if (aProcess.processName.equals(sPkgName) && aProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                bIsAppRunning = true;
                break;
            }
        }

        return bIsAppRunning;
    }
}
