package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;

/**
 * Web page client for identity verification; it answers the user-info request and the close
 * request from the page.
 */
public class IDAuthPresenter extends WVJBWebViewClient {

	Activity mContext;
	String TRUE = "true";

	public IDAuthPresenter(WebView webView, Activity context) {
		super(webView, new NoopBridgeHandler());
		mContext = context;
		registerHandler("callGetUserInfoNative", new UserInfoHandler2(this));
		registerHandler("closeIDAuthPage", new IDAuthResultHandler(this));
	}

}
