/*
 * Web view client that connects the user center page to native code. Its constructor keeps the
 * activity and the SDK instance, then registers one handler for each name the page can call. Each
 * handler holds this presenter so it can reach the activity. Handlers that reply build JSON with
 * the keys declared here and post the answer to the activity's UI thread. isShowFloat is static
 * shared state that SdkPresenter sets back to true on logout and when it releases resources.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.sdk.AFSDK;

public class UserCenterPresenter extends WVJBWebViewClient {
    // Keys of the JSON that the user center page and its handlers exchange.
    public static final String USERNAME = "username";
    public static final String GUID = "guid";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String USERID = "userId";
    public static final String VISITORTYPE = "visitorType";
    public static final String AUTOLOGINSTATE = "autoLoginState";
    public static final String FLOATBUTTONSTATE = "floatButtonState";
    public static final String SDKVERSION = "sdkVersion";
    public static final String ENABLECUSTOMERSERVICE = "enableCustomerService";
    public static final String APP_KEY = "appKey";
    /**
     * APP_ID, GAME_NAME, DEVICE, MEMORY and OS_VERSION take their values from
     * OfficialWebPresenter, so changing a key there changes it here too.
     */
    public static final String APP_ID = OfficialWebPresenter.APP_ID;
    public static final String SUBCHANNELID = "subChannelId";
    public static final String GAME_NAME = OfficialWebPresenter.GAME_NAME;
    public static final String COUPONS_WITCH = "couponSwitch";
    public static final String DEVICE = OfficialWebPresenter.DEVICE;
    public static final String MEMORY = OfficialWebPresenter.MEMORY;
    public static final String OS_VERSION = OfficialWebPresenter.OS_VERSION;
    public static final String PHONENUMBER = "phoneNumber";
    /**
     * Activity that the handlers finish or post replies to. It is package-private so that the
     * handler classes can reach it.
     */
    Activity mContext;
    AFSDK mSdk;

    public UserCenterPresenter(WebView webview, Activity context) {
        super(webview, new NoOpHandler());
        this.mContext = context;

        this.mSdk = AFSDK.instance();
        //设置一些handler，供网页端调用
        this.registerHandler("callGetUserInfoNative", new UserInfoHandler(this));
        this.registerHandler("callClosePage", new CloseActivityHandler(this));
        this.registerHandler("callGetServiceInfo", new DeviceInfoHandler(this));
        this.registerHandler("callCloseUserCenter", new CloseHandler(this));
        this.registerHandler("callSwitchAccount", new LogoutHandler(this));
        this.registerHandler("callBindPhoneCallback", new BindPhoneHandler(this));
        this.registerHandler("callChangePwd", new SaveUsernameHandler(this));
        this.registerHandler("callChangeFloatButtonState", new ToggleFloatHandler(this));
        this.registerHandler("callChangeAutoLoginState", new AutoLoginHandler(this));
        this.registerHandler("callShowRedDot", new ShowRedDotHandler(this));
        this.registerHandler("callCloseRedDot", new HideRedDotHandler(this));

    }

    /**
     * Static and shared across every presenter instance. SdkPresenter sets it to true on logout
     * and during resource release.
     */
    public static boolean isShowFloat = true;


}
