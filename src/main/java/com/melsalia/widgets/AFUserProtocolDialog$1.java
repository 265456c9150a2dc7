package com.melsalia.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsalia.utils.PopupUtils;

/**
 * The agreement page's WebViewClient: a progress dialog while the page loads.
 */
class AFUserProtocolDialog$1 extends WebViewClient {
    final UserProtocolDialog this$0;

    AFUserProtocolDialog$1(UserProtocolDialog dialog) {
        this$0 = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        new LoadingTask(this).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PopupUtils.dismissDialog((Activity) this$0.context);
    }
}
