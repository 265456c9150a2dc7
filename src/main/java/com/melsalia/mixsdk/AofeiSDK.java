/*
 * Adapts the JoySDK framework to the AFSDK platform SDK through a lazily created singleton.
 * initSDK with JoySDKParams first copies settings into fields, then builds an AFConfig, wires the
 * host activity's lifecycle to AFSDK through JoySDK's activity callback and starts AFSDK init.
 * Login, pay, the account center and float placement then use the mSdk reference saved there, so
 * init must run first. Results from AFSDK callbacks and caught exceptions become numeric codes and
 * messages for JoySDK.onResult, and login and account-switch data are also passed on as a JSON
 * string.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;

import com.melsalia.constants.AFConfig;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.sdk.AFSDK;

import java.util.HashMap;
import java.util.Map;

public class AofeiSDK {
    // 0 = landscape, 1 = portrait
    private int orientation = 0;
    private String appId;
    private String appKey;
    private int channel;
    private String gameName;
    private boolean debug;
    private boolean backPressedInValid = false;
    private String subChannel;
    private int subChannelID;

    private AFSDK mSdk;
    private static AofeiSDK instance;
    private AofeiSDK() {

    }
    public static AofeiSDK getInstance(){
        if (instance == null){
            instance = new AofeiSDK();
        }
        return instance;
    }
    /**
     * Reads settings by key; the value under isHorizontal maps "landscape" to 0 and "portrait" to
     * 1 in any letter case, and anything else, including a missing value, falls back to 0.
     */
    private void parseSDKParams(JoySDKParams sdkParams){
        String orientationName = sdkParams.getString("isHorizontal");
        if ("landscape".equalsIgnoreCase(orientationName)){
            orientation = 0;
        }else if ("portrait".equalsIgnoreCase(orientationName)){
            orientation = 1;
        }else {
            orientation = 0;
        }

        appId = sdkParams.getString("AoFei_AppID");
        appKey = sdkParams.getString("AoFei_AppKEY");
        // The channel is fixed at 1002 here and is not read from the params.
        channel = 1002;
        gameName = sdkParams.getString("gameName");
        debug = sdkParams.getBoolean("is_debug");
        backPressedInValid = sdkParams.getBoolean("BackPressedInValid");
        subChannel = sdkParams.getString("subChannel");
        subChannelID= sdkParams.getInt("Joy_ChannelSub");
    }

    /**
     * Parses first, because initSDK(Activity) builds AFConfig from the fields that parseSDKParams
     * fills.
     */
    public void initSDK(Activity context,JoySDKParams sdkParams){
        parseSDKParams(sdkParams);
        initSDK(context);
    }
    /**
     * Signs out of AFSDK and then reports the logout to JoySDK directly, without waiting for an
     * AFSDK callback.
     */
    public void logout() {
        AFSDK.instance().logout(JoySDK.getInstance().getContext());
        JoySDK.getInstance().onLogout();
    }
    public void initSDK(Activity activity){
        try {
            AFConfig config = new AFConfig();
            config.setAppId(appId);
            config.setAppKey(appKey);
            config.setChannel(channel);
            config.setGameName(gameName);
            config.setScreenOrientation(orientation);
            config.setDebug(debug);
            config.setSubChannel(subChannel);
            config.setSubChannelId(subChannelID);
            // setBackPressedInValid takes no argument, so it is only called when the flag is on;
            // otherwise the config keeps its default.
            if (backPressedInValid) {
                config.setBackPressedInValid();
            }
            mSdk = AFSDK.instance();
            // Registers lifecycle forwarding before init: pausing the activity hides the floating
            // view, resuming shows it, destroy tears AFSDK down, and activity and permission
            // results are handed to AFSDK.
            JoySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onPause() {
                    mSdk.hideFloatingView();
                }

                @Override
                public void onResume() {
                    mSdk.showFloatingView();
                }

                @Override
                public void onDestroy() {
                    mSdk.destroy(JoySDK.getInstance().getContext());
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Runs the adapter's own handling first, then passes the result to AFSDK.
                    super.onActivityResult(requestCode, resultCode, data);
                    mSdk.onActivityResult(requestCode,resultCode,data,JoySDK.getInstance().getContext());
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
            // The init outcome reaches JoySDK as code 1 with a fixed message, or as code 2 with
            // AFSDK's message.
            mSdk.init(activity, config, new InitCallback() {
                @Override
                public void onSuccess() {
                    JoySDK.getInstance().onResult(1,"aofei sdk init success");
                }

                @Override
                public void onError(String message) {
                    JoySDK.getInstance().onResult(2,message);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // An exception thrown during setup is reported with the same code 2 as an AFSDK init
            // error.
            JoySDK.getInstance().onResult(2,"init failed. exception:" + e.getMessage());
        }
    }
    public void login(){
        try {
            mSdk.login(JoySDK.getInstance().getContext(), new LoginCallback() {
                @Override
                public void onSuccess(String uid, String userToken, String username) {
                    try {
                        // showFloatView posts its call through JoySDK.runOnMainThread, so it does
                        // not depend on the thread this callback runs on.
                        showFloatView();
                        Map<String,Object> data = new HashMap<String,Object>();
                        data.put("token",userToken);
                        data.put("uid",uid);
                        data.put("username",username);
                        // The token, uid and username go to JoySDK as one JSON string built from
                        // the map, then a code 4 result carries the token; any exception while
                        // doing this becomes code 5 "login failed".
                        JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(data));
                        JoySDK.getInstance().onResult(4,"token=" + userToken);
                    }catch (Exception e){
                        e.printStackTrace();
                        JoySDK.getInstance().onResult(5,"login failed");
                    }

                }

                @Override
                public void onError(String error) {
                    // An error and a cancel both map to code 5 and differ only in the message.
                    JoySDK.getInstance().onResult(5,"login failed." + "errorMsg:" + error);
                }

                @Override
                public void onCancle() {
                    JoySDK.getInstance().onResult(5,"login canceled.");
                }

                @Override
                public void onLogout() {
                    JoySDK.getInstance().onLogout();
                }

                @Override
                public void onSwitchAccount(String uid, String userToken, String username) {
                    try {
                        Map<String,Object> data = new HashMap<String,Object>();
                        data.put("token",userToken);
                        data.put("uid",uid);
                        data.put("username",username);
                        // A switch is reported like a login, but through onSwitchAccount and
                        // without showing the float view.
                        JoySDK.getInstance().onSwitchAccount(JoyUtils.createJsonDataFormHashMap(data));
                        JoySDK.getInstance().onResult(4,"token=" + userToken);
                    }catch (Exception e){
                        e.printStackTrace();
                        JoySDK.getInstance().onResult(5,"login failed");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            JoySDK.getInstance().onResult(5,"login failed. exception:" + e.getMessage());
        }
    }
    public void pay(PayParams data){
        try {
            // Each pay call first refreshes AFSDK's role info from the same PayParams, then builds
            // the payment from its price, product, coin, extension and order fields.
            AFRoleInfo roleInfo = new AFRoleInfo();
            roleInfo.setRoleId(data.getRoleId());
            roleInfo.setRoleLevel(data.getRoleLevel());
            roleInfo.setRoleName(data.getRoleName());
            roleInfo.setServerId(data.getServerId());
            roleInfo.setServerName(data.getServerName());
            mSdk.setRoleInfo(roleInfo);
            AFPayInfo payInfo = new AFPayInfo();
            payInfo.setPrice(data.getPrice());
            payInfo.setProductDesc(data.getProductDesc());
            payInfo.setProductName(data.getProductName());
            payInfo.setProductId(data.getProductId());
            payInfo.setCoin(data.getCoinNum());
            payInfo.setExtInfo(data.getExtension());
            payInfo.setCpOrderId(data.getOrderID());
            mSdk.pay(JoySDK.getInstance().getContext(), payInfo, new PayCallback() {
                // Success is code 10; an error, a cancel and any exception during setup are all
                // code 11.
                @Override
                public void onSuccess(String msg) {
                    JoySDK.getInstance().onResult(10,msg);
                }

                @Override
                public void onError(String error) {
                    JoySDK.getInstance().onResult(11,error);
                }

                @Override
                public void onCancle() {
                    JoySDK.getInstance().onResult(11,"cancle");
                }
            });
        }catch (Exception e){
            JoySDK.getInstance().onResult(11,"pay failed." + "exception:" + e.getMessage());
            e.printStackTrace();
        }

    }
    public void exit(){
        JoySDK.getInstance().exitSDK();
    }

    private void showFloatView(){
        JoySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AFSDK.instance().showFloatingView();
            }
        });
    }

    /**
     * Always returns true; the value does not depend on whether AFSDK opened anything.
     */
    public boolean showAccountCenter(){
        mSdk.openUserCenter(JoySDK.getInstance().getContext());
        return true;
    }
    public void setFloatStatus(int leftOrRight){
        // A value of 4 opens the account center instead of moving the float view; every other
        // value is passed to setFloatLocation unchanged.
        if (leftOrRight == 4){
            showAccountCenter();
        }else {
            mSdk.setFloatLocation(leftOrRight);
        }
    }
}
