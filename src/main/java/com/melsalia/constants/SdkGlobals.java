/*
 * Holds SDK-wide state as mutable static fields that init fills from an AFConfig and the Android
 * context. Until init runs they keep their declared defaults, such as debug being true. init sets
 * debug first, builds endpoint URLs from it, then copies the remaining settings and derives the
 * platform flag, channel code, device id and package name.
 */
package com.melsalia.constants;

import android.app.Activity;
import android.content.Context;

import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.ResourceUtil;

/**
 * SDK 全局状态，初始化后供整个 SDK 共享的静态配置存放处。
 */
public class SdkGlobals {

    /**
     * Stays true until init compares the platform tag resource with PLATFORM_AOFEI.
     */
    public static boolean isAofeiPlatform = true;

    public static String appId;
    public static String appKey;
    public static String gameName;
    public static String packageName;
    public static String channelCode;

    public static String supportPhone = "010-12345678";
    public static String supportQq = "100000001";

    public static int channel;
    public static int subChannelId;
    public static int  screenOrientation = 0;
    public static String subChannel;
    public static String deviceId;

    public static final String PLATFORM_AOFEI = "aofei";
    public static final String defaultTag = "zhangzhi";
    public static final String MODE_KEY = "MODE";

    public static String platformTag;
    public static int floatViewLocation = AFConfig.FLOAT_LEFT;

    /**
     * True before init; init replaces it with the config's debug value, which defaults to false.
     */
    public static boolean debug = true;
    public static boolean flagP = false;
    public static boolean flagQ = false;
    public static boolean backPressedInvalid = false;
    /** From the SDK config: customer service (its QQ tip and contact button) is offered. */
    public static boolean customerServiceEnabled = false;
    /** Init asks for real-name verification before it reports success. */
    public static boolean requireRealName = false;
    /** The user center page asked for the float button's red dot. */
    public static boolean showRedDot = false;
    /** A session check of the float service is under way. */
    public static boolean loginStateChecking = false;
    public static boolean updateDialogEnabled = false;

    /**
     * 从 {@link AFConfig} 初始化全局配置，并派生各URL和运行时参数。
     */
    public static void init(Context context, AFConfig config) {
        // Must precede initUrls, which reads debug to choose its bases; in the other order the
        // URLs would follow the previous debug value.
        debug = config.isDebug();
        ApiEndpoints.initUrls();
        appId = config.getAppId();
        appKey = config.getAppKey();
        channel = config.getChannel();
        gameName = config.getGameName();
        subChannel = config.getSubChannel();
        subChannelId = config.getSubChannelId();
        backPressedInvalid = config.isBackPressedInvalid();
        // Reads the string resource named af_platform_tag through ResourceUtil; the next line
        // compares it case-sensitively with PLATFORM_AOFEI.
        platformTag = context.getString(ResourceUtil.getStringId(context, "af_platform_tag"));
        isAofeiPlatform = platformTag.equals(SdkGlobals.PLATFORM_AOFEI);
        screenOrientation = config.getScreenOrientation();
        deviceId = AndroidVersion.getDeviceId(context);
        packageName = context.getPackageName();
        // Channel 1002 maps to "zyzs" and every other channel, including 0 when none was set, maps
        // to "zycs".
        channelCode = channel == 1002 ? "zyzs" : "zycs";
        floatViewLocation = config.getFloatViewLocation();
        // Can only raise the static AFConfig.DEBUG; nothing here lowers it when the check fails.
        if (AndroidVersion.isDebugMode(context)) {
            AFConfig.DEBUG = true;

        }
        // The toast needs an Activity, so a plain Context skips it silently even in debug mode.
        if (debug && context instanceof Activity) {
            AndroidVersion.showToast((Activity) context, UiMessages.testModeMsg);
        }
    }
}
