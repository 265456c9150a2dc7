package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.sdk.AFSDK;

public class UserCenterPresenter extends WVJBWebViewClient {
    Activity mContext;
    AFSDK mSdk;

    public UserCenterPresenter(WebView webview, Activity context) {
        // The default handler ignores any message that has no registered handler name.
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
     * This flag is static and shared by all instances. It is set back to true on logout and on
     * release.
     */
    public static boolean isShowFloat = true;


}
