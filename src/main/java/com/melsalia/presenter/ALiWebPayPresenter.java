/*
 * Bridge client for a web payment page. It keeps the hosting activity and answers the page's
 * "callAliWebPayResult" call with a result handler bound to this presenter.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;

public class ALiWebPayPresenter extends WVJBWebViewClient {

	Activity mContext;

	public ALiWebPayPresenter(WebView webView, Activity context, String orderId) {
		super(webView, new NoopWebHandler());
		mContext = context;
		// The base class gets a default handler, and the named page call is added after it.
		registerHandler("callAliWebPayResult", new ALiPayResultHandler(this));
	}

}
