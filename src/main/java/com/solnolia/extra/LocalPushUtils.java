/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action. Both
 * methods build the same intent with request code 7523, so the PendingIntent created in stop
 * matches the scheduled one and cancel can remove it.
 */
package com.solnolia.extra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalPushUtils {

    private static final String TAG = "Unity";

    public static void startPollingService(Context context, long pollingTime, Class<?> targetClass,
                                           String action) {
        Log.i(TAG, ">>startPollingService");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent polling_service = new Intent(context, targetClass);
        polling_service.setAction(action);
        PendingIntent pi = PendingIntent.getService(context, 7523, polling_service, PendingIntent.FLAG_UPDATE_CURRENT);

        // A trigger time of 0 is already past, so the first start happens at once and then every
        // pollingTime ms; RTC does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, 0L, pollingTime, pi);
    }

    public static void stopPollingService(Context context, Class<?> targetClass, String action) {
        Log.i(TAG, ">>stopPollingService");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent polling_service = new Intent(context, targetClass);
        polling_service.setAction(action);
        // Cancel only hits if the component, action and request code equal those used when
        // starting.
        PendingIntent pi = PendingIntent.getService(context, 7523, polling_service, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pi);
    }
}
