/*
 * Bridge client for the official web page. It registers one call that replies with device and game
 * info and one that closes the page. The static strings are the JSON keys that ServiceInfoHandler
 * writes into that reply.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;

public class OfficialWebPresenter extends WVJBWebViewClient {

	Activity mContext;
	static public String DEVICE = "device";
	static public String MEMORY = "memory";
	static public String OS_VERSION = "osVersion";
	static public String GAME_NAME = "gameName";
	static public String APP_ID = "appId";

	public OfficialWebPresenter(WebView webView, Activity context) {
		super(webView, new EmptyBridgeHandler());
		mContext = context;
		registerHandler("callGetServiceInfo", new ServiceInfoHandler(this));
		registerHandler("callClosePage", new ClosePageHandler(this));
	}

}
