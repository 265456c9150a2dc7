package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;

/**
 * Web page client of the WeChat web pay page; its only registered bridge call is
 * "callWechatZXPayResult", the pay result.
 */
public class ZXWXWebPayPresenter extends WVJBWebViewClient {
	Activity mContext;

	public ZXWXWebPayPresenter(WebView webView, Activity context, String orderId) {
		// Calls under any other name go to NoopActionHandler.
		super(webView, new NoopActionHandler());
		mContext = context;
		registerHandler("callWechatZXPayResult", new PayResultHandler(this));
	}
}
