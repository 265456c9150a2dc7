/*
 * Holds the settings a game passes into the SDK at startup. The caller fills an instance through
 * its setters, and SdkGlobals.init then copies each value into static globals. Two setters filter
 * their input, and one setter can only switch its flag on. The static DEBUG flag is separate from
 * the per-instance debug setting.
 */
package com.melsalia.constants;

/**
 * SDK 初始化配置类
 */
public class AFConfig {

    /** SDK 版本名称 */
    public static final String SDK_VERSION = "3.3.0";
    /** SDK 版本号 */
    private static final String SDK_VERSIONCODE = "46604";
    /** 全局调试开关 */
    public static boolean DEBUG = false;

    /** 悬浮窗位置：左侧 */
    public static final int FLOAT_LEFT = 1;
    /** 悬浮窗位置：右侧 */
    public static final int FLOAT_RIGHT = 2;
    /** 悬浮窗位置：隐藏 */
    public static final int FLOAT_HIDE = 3;

    private String appId;
    private String appKey;
    private String gameName;
    private String subChannel;
    private int channel;
    /**
     * Default sub-channel id, kept when setSubChannelId is never called and copied unchanged into
     * SdkGlobals.subChannelId.
     */
    private int subChannelId = 10020000;
    private int screenOrientation = 0;
    /**
     * Per-instance debug switch that SdkGlobals.init copies into SdkGlobals.debug, where it picks
     * test or production endpoints; it is distinct from the static DEBUG field.
     */
    private boolean debug = false;
    private boolean backPressedInvalid = false;
    private int floatViewLocation = FLOAT_LEFT;

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSdkVersioncode() {
        return SDK_VERSIONCODE;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannel() {
        return channel;
    }

    public int getFloatViewLocation() {
        return floatViewLocation;
    }

    public String getGameName() {
        return gameName;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public boolean isBackPressedInvalid() {
        return backPressedInvalid;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Takes no argument and only sets the flag to true; no setter in this class clears it again.
     */
    public void setBackPressedInValid() {
        this.backPressedInvalid = true;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setFloatViewLocation(int floatViewLocation) {
        // Values outside FLOAT_LEFT..FLOAT_HIDE (1..3) are dropped silently and the previous value
        // stays: with the default FLOAT_LEFT, a call with 5 leaves it at 1.
        if (floatViewLocation < FLOAT_LEFT || floatViewLocation > FLOAT_HIDE) {
            return;
        }
        this.floatViewLocation = floatViewLocation;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * 只接受 0 或 1，其他值一律按 0 处理。
     */
    public void setScreenOrientation(int screenOrientation) {
        // Unlike setFloatViewLocation, a bad value overwrites instead of being ignored: a call
        // with 2 stores 0 even if 1 was set before.
        if (screenOrientation != 0 && screenOrientation != 1) {
            this.screenOrientation = 0;
        } else {
            this.screenOrientation = screenOrientation;
        }
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }
}
