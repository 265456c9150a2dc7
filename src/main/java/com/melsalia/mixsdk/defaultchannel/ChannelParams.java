/*
 * Central source for the default channel's endpoints and app credentials. Each URL exists in a
 * release form and a QA form, and callers such as LoginActivity choose one by the SDK debug flag.
 * The getters read the SDK parameter bundle on every call instead of caching it, so they return
 * whatever parameters the SDK holds at that moment.
 */
package com.melsalia.mixsdk.defaultchannel;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;

public class ChannelParams {


    // 登录接口
    public static final String PASSPORT_LOGIN_URL = "https://passportapi.gamesdk.example/login/sdk";
    public static final String PASSPORT_LOGIN_URL_QA="https://passportapi-qa.gamesdk.example/login/sdk";
    // 正式环境计费付费地址
    public static final String PAY_ORDER_URL = "https://payapi.gamesdk.example/pay/order";
    // 测试环境计费付费地址
    public static final String PAY_ORDER_URL_QA = "https://payapi-qa.gamesdk.example/pay/order";
    // 正式环境网页计费付费地址
    public static final String ALIPAY_WEB_ORDER_URL = "http://payapi.paygate.example/pay/aliweb/order-pay?";
    // 测试环境网页计费付费地址
    public static final String ALIPAY_WEB_ORDER_URL_QA = "http://payapi.qa.paygate.example/pay/aliweb/order-pay?";
    // 正式环境订单状态查询地址
    public static final String PAY_QUERY_URL = "http://payapi.paygate.example/pay/query/order";
    // 测试环境订单状态查询地址
    public static final String PAY_QUERY_URL_QA = "http://payapi.qa.paygate.example/pay/query/order";
    /**
     * Public mutable statics with defaults, unlike the final URL constants above.
     */
    public static String sdkVersion = "1.0.0";
    public static String channelCode = "1";
    public static String platformCode = "3";

    public static String getAppKey() {
        return JoySDK.getInstance().getSDKParams().getString(Constants.NAME_APPKEY);
    }

    public static String getAppId() {
        return JoySDK.getInstance().getSDKParams().getString(Constants.NAME_APPID);
    }

    /**
     * Unlike the other getters, this one passes the value through UiHelper.convertString instead
     * of returning it raw.
     */
    public static String getAppName() {
        String appName = JoySDK.getInstance().getSDKParams().getString("APP_NAME");
        return UiHelper.convertString(appName);
    }


    /**
     * The key is written literally here rather than taken from Constants.
     */
    public static String getAppSecret() {
        return JoySDK.getInstance().getSDKParams().getString("JOY_APPSECRET");
    }

    public static String getChannel() {
        return JoySDK.getInstance().getSDKParams().getString(Constants.NAME_CHANNEL);
    }

}
