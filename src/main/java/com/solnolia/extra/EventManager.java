/*
 * Checks a static list of events against a given time and posts a system notification for each
 * open event that is due within one minute. The login time is shared static state. When unset, it
 * is loaded from the app's shared preferences, and EventInfo uses it for no-login events. After
 * notifying, each event records its alarm time so the same alarm is not posted again.
 */
package com.solnolia.extra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class EventManager {
    public final static long TIME_GAP = 60000L;
    public static int DayTime = 24 * 60 * 60 * 1000;
    private static ArrayList<EventInfo> mEventList = new ArrayList<EventInfo>();
    private static long mLoginTime = 0;
    private static final String TAG = "Unity";

    public static void checkAlarmTime(long currentTime, Context context) throws Exception {
        // A stored value of 0 leaves mLoginTime at 0, so the preferences are read again on every
        // call.
        if (mLoginTime == 0) {
            SharedPreferences se = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            long la = se.getLong("login_time", 0);
            setLoginTime(la);
        }
        Iterator<EventInfo> iter = mEventList.iterator();
        while (iter.hasNext()) {
            EventInfo info = iter.next();
            if (info.close == 1) {
                continue;
            }
            long alarmtime = info.getAlarmTime(currentTime);
            long diff = alarmtime - currentTime;
            // The window is [-60000, 60000) ms. For an alarm at 12:00:00, a check at 11:59:30
            // (diff 30000) or at 12:01:00 (diff -60000) fires, while one at 11:59:00 (diff 60000)
            // does not.
            if (diff >= -TIME_GAP && diff < TIME_GAP) {
                Log.i(TAG, "Alarm : " + info.content);
                String title = info.title;
                String content = info.content;
                Intent intent = new Intent(context, UnityTestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 and the same intent give all notifications one shared
                // PendingIntent.
                PendingIntent pit = PendingIntent.getActivity(context, 0, intent, 0);
                int app_icon = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(app_icon).setContentTitle(title).setContentIntent(pit).setContentText(content);
                Notification notification = builder.build();
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is offset by the event id, so a later alarm of the same event replaces
                // its earlier notification.
                nm.notify(7523000 + info.id, notification);

                info.setLastAlarmTime(alarmtime);
            }
        }

    }

    public void correctionTime() {
    }

    public long getServerTime() {
        return 0;
    }

    public static long getLoginTime() {
        return mLoginTime;
    }

    public static void setLoginTime(long time) {
        mLoginTime = time;
    }


}
