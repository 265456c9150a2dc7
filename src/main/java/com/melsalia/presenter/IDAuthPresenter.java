/*
 * Bridge client for the ID-authentication web page. It keeps the hosting activity and registers
 * two page calls, one that fetches user info and one that closes the page. Each handler holds this
 * presenter and reads its activity. The key constants reuse UserCenterPresenter's values, so a
 * change there changes these keys too.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;

public class IDAuthPresenter extends WVJBWebViewClient {
	// The user-info keys, as the user center page has them.
	public static final String USERNAME = UserCenterPresenter.USERNAME;
	public static final String GUID = UserCenterPresenter.GUID;
	public static final String ACCESS_TOKEN = UserCenterPresenter.ACCESS_TOKEN;
	public static final String USERID = UserCenterPresenter.USERID;
	public static final String VISITORTYPE = UserCenterPresenter.VISITORTYPE;
	public static final String AUTOLOGINSTATE = UserCenterPresenter.AUTOLOGINSTATE;
	public static final String FLOATBUTTONSTATE = UserCenterPresenter.FLOATBUTTONSTATE;
	public static final String SDKVERSION = UserCenterPresenter.SDKVERSION;
	public static final String ENABLECUSTOMERSERVICE = UserCenterPresenter.ENABLECUSTOMERSERVICE;

	Activity mContext;
	/**
	 * Package-private text "true", reachable by the handlers that hold this presenter.
	 */
	String TRUE = "true";

	public IDAuthPresenter(WebView webView, Activity context) {
		// The base class gets a default handler first; the two named calls are registered after
		// it.
		super(webView, new NoopBridgeHandler());
		mContext = context;
		registerHandler("callGetUserInfoNative", new IDAuthUserInfoHandler(this));
		registerHandler("closeIDAuthPage", new IDAuthResultHandler(this));
	}

}
