package com.melsalia.utils;

import android.content.Context;

/**
 * One-shot hand-overs between the user center and the login page, kept for the process: a take
 * call reads its flag and clears it. Flags set before init are kept.
 */
public class PreferenceStore {
    private static final PreferenceStore instance = new PreferenceStore();
    private boolean fromUserCenter;
    private boolean needBreakAutoLogin;
    private boolean switchLogin;
    private String showPhone;

    /**
     * The context is not used. init returns the same instance as getInstance.
     */
    public static PreferenceStore init(Context context) {
        return instance;
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public synchronized void setFromUserCenter() {
        fromUserCenter = true;
    }

    /**
     * The read and the clear happen under one lock, so of two racing callers only one sees true.
     */
    public synchronized boolean takeFromUserCenter() {
        boolean value = fromUserCenter;
        fromUserCenter = false;
        return value;
    }

    public synchronized void setShowPhone(String phone) {
        showPhone = phone;
    }

    /**
     * Unlike the flags, the phone is not cleared when it is read.
     */
    public synchronized String getShowPhone() {
        return showPhone;
    }

    public synchronized void setNeedBreakAutoLogin() {
        needBreakAutoLogin = true;
    }

    public synchronized boolean takeNeedBreakAutoLogin() {
        boolean value = needBreakAutoLogin;
        needBreakAutoLogin = false;
        return value;
    }

    public synchronized void setSwitchLogin() {
        switchLogin = true;
    }

    public synchronized boolean takeSwitchLogin() {
        boolean value = switchLogin;
        switchLogin = false;
        return value;
    }
}
