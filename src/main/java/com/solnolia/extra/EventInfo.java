/*
 * Holds one scheduled notification (type, time parts, title, text and closed flag) and turns it
 * into a concrete alarm time for a given moment. EventManager reads the fields directly, asks
 * getAlarmTime whether the event is due and, after notifying, calls setLastAlarmTime. That last
 * time keeps the same alarm from being returned again within a day.
 */
package com.solnolia.extra;

import java.util.Calendar;

public class EventInfo {
    /**
     * Values for type; any other type leaves the alarm time at 0.
     */
    public final static int EveryDayEvent = 1;
    public final static int WeekEvent = 2;
    public final static int OnceEvent = 3;
    public final static int NoLoginEvent = 4;

    /**
     * One day in milliseconds, 86,400,000, which still fits an int.
     */
    final static public int DayTime = 24 * 60 * 60 * 1000;

    int hour = 0;
    int id = 0;
    int min = 0;
    int type = 0;
    int day = 0;
    int month = 0;
    String title;
    String content;
    int close = 0;
    long lastAlarmTime = 0;

    public long getAlarmTime(long currentTime) {
        long alarmtime = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        if (type == EveryDayEvent) {
            cal.set(Calendar.HOUR_OF_DAY, getHour());
            cal.set(Calendar.MINUTE, getMin());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            alarmtime = cal.getTimeInMillis();
        } else if (type == WeekEvent) {
            // Calendar.SUNDAY is 1, so day 0 means Sunday and 6 Saturday; the result stays in the
            // week of currentTime and can be earlier than it.
            cal.set(Calendar.DAY_OF_WEEK, getDay() + 1);
            cal.set(Calendar.HOUR_OF_DAY, getHour());
            cal.set(Calendar.MINUTE, getMin());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            alarmtime = cal.getTimeInMillis();
        } else if (type == OnceEvent) {
            // month is stored 1-based, while Calendar.MONTH counts from 0; the year stays that of
            // currentTime.
            cal.set(Calendar.MONTH, getMonth() - 1);
            cal.set(Calendar.DAY_OF_MONTH, getDay());
            cal.set(Calendar.HOUR_OF_DAY, getHour());
            cal.set(Calendar.MINUTE, getMin());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            alarmtime = cal.getTimeInMillis();
        } else if (type == NoLoginEvent) {
            // The cast keeps the product in long: day 30 gives 2,592,000,000 ms, past the int
            // maximum.
            alarmtime = EventManager.getLoginTime() + getDay() * (long) DayTime;
        }

        // Anything less than a day after the last fired alarm becomes 0. Once an alarm fires at T,
        // T itself gives diff 0 and is suppressed. An unset lastAlarmTime of 0 lets every real
        // time pass.
        long diff = alarmtime - lastAlarmTime;
        if (diff < DayTime) {
            System.out.println("getAlarmTime:0 !");
            alarmtime = 0;
        }
        return alarmtime;
    }

    public int getClose() {
        return close;
    }

    public String getContent() {
        return content;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public int getMonth() {
        return month;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastAlarmTime(long lastAlarmTime) {
        this.lastAlarmTime = lastAlarmTime;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
