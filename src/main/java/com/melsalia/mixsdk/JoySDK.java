/*
 * Provides the framework's public entry point as a lazily created singleton whose every method
 * forwards to an IJoySDK implementation. On the first getInstance call it wraps the JoySDKImpl
 * singleton in a java.lang.reflect.Proxy with JoySDKProxy as the invocation handler, so each
 * forwarded call passes through that handler before it reaches the implementation. The class keeps
 * no state of its own besides the two static references, and the lifecycle, login, result and
 * listener methods are one-line delegations.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.proxy.JoySDKProxy;
import com.melsalia.mixsdk.verify.JoyToken;

import java.lang.reflect.Proxy;

public class JoySDK {
    private static JoySDK mJoy ;
    /**
     * Static proxy shared by all callers; it is set together with mJoy, so it is non-null whenever
     * getInstance has returned.
     */
    private static IJoySDK impInstance;
    private JoySDK(){
    }
    public static JoySDK getInstance(){
        if (mJoy== null){
            mJoy= new JoySDK();
            JoySDKImpl sdkImp = JoySDKImpl.getInstance();
            JoySDKProxy sdkProxy = new JoySDKProxy(sdkImp);
            // getInterfaces lists only the interfaces JoySDKImpl declares itself, not those of its
            // superclasses, so the cast to IJoySDK needs JoySDKImpl to declare IJoySDK directly;
            // the proxy class is defined in the implementation's own class loader.
            impInstance = (IJoySDK)Proxy.newProxyInstance(sdkImp.getClass().getClassLoader(),
                    sdkImp.getClass().getInterfaces(), sdkProxy);
        }
        return mJoy;
    }

    public void exitSDK() {
        impInstance.exitSDK();
    }

    public int getAppID() {
        return impInstance.getAppID();
    }

    public String getAppKey() {
        return impInstance.getAppKey();
    }

    public Application getApplication() {
        return impInstance.getApplication();
    }

    public String getAuthURL() {
        return impInstance.getAuthURL();
    }

    public String getCommonInfo() {
        return impInstance.getCommonInfo();
    }

    /**
     * Returns the Activity held by the implementation; AofeiSDK uses it as the context for its
     * AFSDK calls.
     */
    public Activity getContext() {
        return impInstance.getContext();
    }

    public int getCurrChannel() {
        return impInstance.getCurrChannel();
    }

    public int getCurrChannelSub() {
        return impInstance.getCurrChannelSub();
    }

    public String getCurrentChannelName() {
        return impInstance.getCurrentChannelName();
    }

    public String getCurrentChannelSubName() {
        return impInstance.getCurrentChannelSubName();
    }

    public String getDeviceID() {
        return impInstance.getDeviceID();
    }

    public String getImei() {
        return impInstance.getImei();
    }

    public String getJoySDKVersionCode() {
        return impInstance.getJoySDKVersionCode();
    }

    public String getMacAddress() {
        return impInstance.getMacAddress();
    }

    public Bundle getMetaData() {
        return impInstance.getMetaData();
    }

    public String getNetworkType() {
        return impInstance.getNetworkType();
    }

    public String getSDKExtension() {
        return impInstance.getSDKExtension();
    }

    public JoySDKParams getSDKParams() {
        return impInstance.getSDKParams();
    }

    public String getSDKUserID() {
        return impInstance.getSDKUserID();
    }

    public String getSDKVersionCode() {
        return impInstance.getSDKVersionCode();
    }

    public JoyToken getUToken() {
        return impInstance.getUToken();
    }

    public void init(Activity activity) {
        impInstance.init(activity);
    }

    public boolean isAuth() {
        return impInstance.isAuth();
    }

    public Boolean isDebug() {
        return impInstance.isDebug();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        impInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        impInstance.onAppAttachBaseContext(app, base);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        impInstance.onAppConfigurationChanged(app, newConfig);
    }

    public void onAppCreate(Application app) {
        impInstance.onAppCreate(app);
    }

    public void onBackPressed() {
        impInstance.onBackPressed();
    }

    public void onCreate() {
        impInstance.onCreate();
    }

    public void onDestroy() {
        impInstance.onDestroy();
    }

    /**
     * Takes the JSON string that AofeiSDK builds from token, uid and username; onSwitchAccount
     * below receives the same format.
     */
    public void onLoginResult(String result) {
        impInstance.onLoginResult(result);
    }

    public void onLogout() {
        impInstance.onLogout();
    }

    public void onNewIntent(Intent intent) {
        impInstance.onNewIntent(intent);
    }

    public void onPause() {
        impInstance.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        impInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        impInstance.onRestart();
    }

    /**
     * Shared channel for numeric result codes; AofeiSDK reports its init, login and pay outcomes
     * through it, and how they are handled is up to the implementation behind the proxy.
     */
    public void onResult(int resultCode, String msg) {
        impInstance.onResult(resultCode, msg);
    }

    public void onResume() {
        impInstance.onResume();
    }

    public void onStart() {
        impInstance.onStart();
    }

    public void onStop() {
        impInstance.onStop();
    }

    public void onSwitchAccount(String token) {
        impInstance.onSwitchAccount(token);
    }

    /**
     * AofeiSDK relies on this to show the floating view from inside a login callback.
     */
    public void runOnMainThread(Runnable runnable) {
        impInstance.runOnMainThread(runnable);
    }

    /**
     * Receives the adapter that AofeiSDK registers during init, so activity lifecycle events reach
     * AFSDK.
     */
    public void setActivityCallback(IActivityCallback activityCallback) {
        impInstance.setActivityCallback(activityCallback);
    }

    /**
     * DefaultJoySDKListener is an empty implementation that can be passed here.
     */
    public void setSDKListener(IJoySDKListener listener) {
        impInstance.setSDKListener(listener);
    }

}
