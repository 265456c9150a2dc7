/*
 * Holds the SDK's shared state in one lazily made instance: the game's activity and Application,
 * the game's listener, the channel's activity callback, the game's application proxy, the login
 * token and the cached channel parameters. When the app's Application callbacks reach it, it
 * stores the Application and builds the proxy from the parameters. init then stores the activity
 * and starts the user, pay and share plugins. Results come back through onResult, onLoginResult,
 * onSwitchAccount and onLogout, which update the login state or token before the game's listener
 * is told. Activity lifecycle calls are handed on only where the activity callback has a matching
 * method.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galretix.util.DeviceInfo;
import com.melsalia.mixsdk.constants.Config;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.CommonParams;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.utils.SystemInfoUtils;

/**
 * The channel-mixing SDK behind JoySDK: the channel parameters from the app's meta-data, the game's
 * listener and activity, the plugins, the login token, and the activity and application callbacks
 * handed on to the channel and to the game's application class.
 */
public class JoySDKImpl implements IJoySDK {
    private static final String TAG = "JoySDK";
    /**
     * Created on the first getInstance call and then kept.
     */
    private static JoySDKImpl instance;
    /**
     * The game's activity from init; null until then, and used as a context only while no
     * Application is known.
     */
    private Activity context;
    private Application application;
    /**
     * Every listener call is skipped while this is null, so events that arrive before
     * setSDKListener are not reported to the game.
     */
    private IJoySDKListener listener;
    private IActivityCallback activityCallback;
    private IApplicationListener applicationListener;
    /**
     * Null before login and after logout; replaced whole on each login or account switch.
     */
    private JoyToken token;
    /**
     * Read from meta-data once a context exists, then kept; see getSDKParams.
     */
    private JoySDKParams sdkParams;
    /**
     * Bound to the main looper when the instance is built, so posted work runs on the UI thread
     * whatever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static JoySDKImpl getInstance() {
        if (instance == null) {
            instance = new JoySDKImpl();
        }
        return instance;
    }

    /** Tracks the login state, then tells the game. */
    @Override
    public void onResult(int code, String msg) {
        // Code 2 sets the state to NotInitialized. Codes 4 and 5 move it from CallLogin back to
        // CallInitialized, but only while a login is in progress. Every other code leaves the
        // state unchanged. The state changes before the listener runs, so the game already sees
        // the new state inside its callback.
        if (code == 2) {
            JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.NotInitialized);
        } else if ((code == 4 || code == 5) && JoyStatus.getInstance().isLoggingIn()) {
            JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallInitialized);
        }
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    @Override
    public int getCurrChannel() {
        // Falls back to 0 when the key is missing or not a number, as getInt does for every int
        // parameter read here.
        return getSDKParams().getInt(Constants.NAME_CHANNEL);
    }

    @Override
    public int getCurrChannelSub() {
        return getSDKParams().getInt(Constants.NAME_CHANNEL_SUB);
    }

    @Override
    public Activity getContext() {
        return context;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public int getAppID() {
        return getSDKParams().getInt(Constants.NAME_APPID);
    }

    @Override
    public String getAppKey() {
        return getSDKParams().getString(Constants.NAME_APPKEY);
    }

    @Override
    public String getSDKUserID() {
        // An empty string, not null, while no one is logged in.
        return token == null ? "" : token.getSdkUserId();
    }

    private ContextWrapper anyContext() {
        // The Application is preferred because it lives as long as the process; both are null
        // before init and before the app callbacks.
        return application != null ? application : context;
    }

    @Override
    public String getMacAddress() {
        return DeviceInfo.getMacAddress(anyContext());
    }

    @Override
    public String getDeviceID() {
        return DeviceInfo.getUdid(anyContext());
    }

    @Override
    public String getCommonInfo() {
        return CommonParams.getCommonData(anyContext());
    }

    @Override
    public String getAuthURL() {
        return getSDKParams().getString(Constants.NAME_AUTH_URL);
    }

    @Override
    public String getCurrentChannelName() {
        return getSDKParams().getString(Constants.NAME_CHANNEL_NAME);
    }

    @Override
    public String getCurrentChannelSubName() {
        return getSDKParams().getString(Constants.NAME_CHANNEL_SUB_NAME);
    }

    @Override
    public Boolean isDebug() {
        // Only the text true, in any letter case, gives true; a missing key gives false.
        return getSDKParams().getBoolean("is_debug");
    }

    @Override
    public String getImei() {
        return SystemInfoUtils.getDeviceId(anyContext());
    }

    @Override
    public String getNetworkType() {
        return DeviceInfo.getNetworkType(anyContext());
    }

    @Override
    public String getSDKVersionCode() {
        return getSDKParams().getString(Constants.NAME_VERSION_CODE);
    }

    @Override
    public String getJoySDKVersionCode() {
        // The SDK's own built-in version, unlike getSDKVersionCode, which comes from meta-data.
        return String.valueOf(Config.version_code);
    }

    @Override
    public void setSDKListener(IJoySDKListener listener) {
        this.listener = listener;
    }

    @Override
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /** Keeps the game's activity and loads the channel's plugins, which start the channel. */
    @Override
    public void init(Activity act) {
        // The activity is stored before the plugin init calls below run.
        context = act;
        // An Application already set by the app callbacks is kept; otherwise the activity's
        // Application is taken.
        if (application == null) {
            application = act.getApplication();
        }
        // The plugins start in the order user, pay, share.
        JoyUser.getInstance().init();
        JoyPay.getInstance().init();
        JoyShare.getInstance().init();
    }

    @Override
    public void onLoginResult(String result) {
        // The token is replaced before the listener runs, so isAuth and getUToken already reflect
        // it inside onAuthResult.
        token = new JoyToken(result);
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    @Override
    public void onSwitchAccount(String result) {
        token = new JoyToken(result);
        if (listener != null) {
            // The game gets the raw result text here, not the parsed token.
            listener.onSwitchAccount(result);
        }
    }

    @Override
    public boolean isAuth() {
        // A token whose isSuccess is false counts as not logged in.
        return token != null && token.isSuccess();
    }

    @Override
    public String getSDKExtension() {
        return JoyUser.getInstance().getSdkExt();
    }

    @Override
    public void onLogout() {
        // Clearing the token makes isAuth false, getUToken null and getSDKUserID empty.
        token = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    @Override
    public Bundle getMetaData() {
        Context base = anyContext();
        // Before any context is known, an empty Bundle is returned instead of failing.
        if (base == null) {
            return new Bundle();
        }
        try {
            Bundle metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data gives a null Bundle, which is swapped for an empty one, so
            // callers never get null.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    @Override
    public JoyToken getUToken() {
        return token;
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The activity callback has no onCreate, onStart, onStop, onRestart, onNewIntent or
     * onBackPressed, so these stay empty.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    @Override
    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAppCreate(Application app) {
        // Set again here, so getApplication returns this Application even if attachBaseContext did
        // not run through this instance.
        application = app;
        // There is no proxy when meta-data names no game class or when building it failed.
        if (applicationListener != null) {
            applicationListener.onProxyCreate();
        }
    }

    @Override
    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        if (applicationListener != null) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /** Builds the game's application class that meta-data JOY_Game_Application names. */
    @Override
    public void onAppAttachBaseContext(Application app, Context base) {
        // Set before getSDKParams, so the meta-data is read through this Application and the
        // parameters are cached from here on.
        application = app;
        String name = getSDKParams().getString(Constants.APP_GAME_NAME);
        // Without this meta-data entry no proxy is made, and the later proxy callbacks are
        // skipped.
        if (name == null) {
            return;
        }
        try {
            // The class needs a public no-argument constructor and must implement
            // IApplicationListener; any failure is only logged. If the cast succeeds but the
            // proxy's own attach throws, the proxy stays set and still gets the later callbacks.
            applicationListener = (IApplicationListener) Class.forName(name).newInstance();
            applicationListener.onProxyAttachBaseContext(base);
        } catch (Exception e) {
            Log.w(TAG, "can't create " + name + ": " + e);
        }
    }

    /** Closes the game's activity. */
    @Override
    public void exitSDK() {
        if (context != null) {
            // Only finishes the activity; nothing else is released here.
            context.finish();
        }
    }

    /** The app's meta-data is fixed, so it is read once there is a context to read it with. */
    @Override
    public JoySDKParams getSDKParams() {
        // Until a context exists, each call returns a new empty parameter set, so ints read 0,
        // strings null and booleans false, and nothing is cached.
        if (sdkParams == null && anyContext() != null) {
            sdkParams = new JoySDKParams(getMetaData());
        }
        return sdkParams != null ? sdkParams : new JoySDKParams(null);
    }
}
