/*
 * Declares the contract between the game and the channel SDK layer: result callbacks, channel, app
 * and device lookups, login and logout notifications, Activity and Application lifecycle hooks,
 * and SDK shutdown. When an implementation is reached through a JoySDKProxy, calls to
 * setSDKListener, init and the Activity hooks from onCreate to onBackPressed are reported to
 * AccessChecker before being forwarded. The other methods pass through without a report.
 */
package com.melsalia.mixsdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.verify.JoyToken;

/**
 * SDK交互接口
 */
public interface IJoySDK {
    /**
     * 接收 SDK 的回调
     * @param code
     * @param msg
     */
    void onResult(int code, String msg);

    /**
     * 获取渠道号
     */
    int getCurrChannel();

    /**
     * 获取子渠道号
     */
    int getCurrChannelSub();

    /**
     * 获取游戏的 Activity 上下文
     * @return
     */
    Activity getContext();

    /**
     * 获取游戏的 Application上下文
     * @return
     */
    Application getApplication();

    /**
     * 获取游戏的 appId
     */
    int getAppID();

    /**
     * 获取游戏的 appKey
     */
    String getAppKey();

    /**
     * 获取 SDK 用户ID
     */
    String getSDKUserID();

    /**
     * 获取游戏的 mac_address
     */
    String getMacAddress();

    /**
     * 获取游戏的 deviceID
     */
    String getDeviceID();

    /**
     * 获取游戏的 commonInfo
     */
    String getCommonInfo();

    /**
     * 获取游戏的 authUrl
     */
    String getAuthURL();

    /**
     * 获取渠道名
     */
    String getCurrentChannelName();

    /**
     * 获取子渠道名
     */
    String getCurrentChannelSubName();

    /**
     * 获取游戏的 debug
     */
    Boolean isDebug();

    /**
     * 获取设备imei
     */
    String getImei();

    /**
     * 获取游戏的 networktype
     */
    String getNetworkType();

    /**
     * 获取游戏的 sdkversion
     */
    String getSDKVersionCode();
    /**
     * 获取SDK的版本号
     */
    String getJoySDKVersionCode();
    /**
     * Through JoySDKProxy, this call is reported with only an action entry naming the method, and
     * no argument data. The same holds for init and the Activity lifecycle hooks below.
     */
    void setSDKListener(IJoySDKListener listener);

    void setActivityCallback(IActivityCallback callback);

    /**
     * 初始调用
     * @param act
     */
    void init(Activity act);

    /**
     * 执行登录回调
     */
    void onLoginResult(String token);
    /**
     * 切换账户回调
     */
    void onSwitchAccount(String token);

    /**
     * 检查当前登录状态
     * @return
     */
    boolean isAuth();

    /**
     * 获取渠道的额外数据
     * @return
     */
    String getSDKExtension();
    /**
     * 执行注销回调
     */
    void onLogout();

    Bundle getMetaData();

    JoyToken getUToken();

    void runOnMainThread(Runnable runnable);

    /**
     * onCreate through onBackPressed take the same arguments as the Activity callbacks of the same
     * names. These are the calls JoySDKProxy records, matched by exact method name.
     */
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    /**
     * The onApp* hooks take the Application rather than an Activity. They are not in JoySDKProxy's
     * recorded list, so they are forwarded without an access report, as are exitSDK and the login
     * callbacks.
     */
    void onAppCreate(Application context);

    void onAppConfigurationChanged(Application context, Configuration newConfig);

    void onAppAttachBaseContext(Application context, Context base);

    void exitSDK();

    JoySDKParams getSDKParams();

}
