/*
 * Ties agreement-page loading to a progress indicator. A load start launches a LoadingTask built
 * around this client, and a load finish dismisses the dialog for the dialog's activity.
 */
package com.melsalia.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsalia.utils.PopupUtils;

/**
 * The agreement page's WebViewClient: a progress dialog while the page loads.
 */
class ProtocolPageClient extends WebViewClient {
    final UserProtocolDialog dialog;

    ProtocolPageClient(UserProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        new LoadingTask(this).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The dialog's context must be an Activity, or this cast throws ClassCastException.
        PopupUtils.dismissDialog((Activity) dialog.context);
    }
}
