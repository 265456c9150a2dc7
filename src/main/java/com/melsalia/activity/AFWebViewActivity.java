/*
 * Opens one of the SDK's web pages in a WebView made in code. The page_from extra picks both the
 * address and the presenter object built around the WebView; the order id and params extras are
 * used only by the two pay pages. A progress bar follows loading, back steps through the page's
 * history first, and the WebView is destroyed with the activity.
 */
package com.melsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.presenter.ALiWebPayPresenter;
import com.melsalia.presenter.IDAuthPresenter;
import com.melsalia.presenter.OfficialWebPresenter;
import com.melsalia.presenter.UserCenterPresenter;
import com.melsalia.presenter.ZXWXWebPayPresenter;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.ResourceUtil;

/**
 * Hosts the SDK's web pages (layout af_layout_webview): the page that the intent's page_from
 * names, joined to the presenter whose bridge handlers serve it.
 */
public class AFWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "af_layout_webview"));
        FrameLayout root = (FrameLayout) findViewById(ResourceUtil.getViewId(this, "af_layout_webview_root"));
        final ProgressBar progress = (ProgressBar) findViewById(ResourceUtil.getViewId(this, "af_webview_pb"));
        // The WebView is built in code and added at index 0 of the FrameLayout. Later children,
        // such as the progress bar, draw on top of it.
        webView = new WebView(this);
        root.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar stays visible below 100 and is hidden when loading reaches 100.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Only the pay cases read these. A missing params extra is joined as the text "null".
        String orderId = getIntent().getStringExtra(PageLauncher.PAGE_ORDER_ID_KEY);
        String params = getIntent().getStringExtra(PageLauncher.PAGE_PARAMS_KEY);
        String url;
        // When there is no page_from extra, or its value matches no case, the default branch opens
        // the user center page.
        switch (getIntent().getIntExtra(PageLauncher.PAGE_FROM_KEY, PageLauncher.PAGE_FROM_HOME)) {
            case PageLauncher.PAGE_FROM_SERVICE:
                // The presenter object is not kept in a field. It gets the WebView and this
                // activity.
                new OfficialWebPresenter(webView, this);
                url = ApiEndpoints.sdkGmUrl;
                break;
            case PageLauncher.PAGE_FROM_PAY:
                new ALiWebPayPresenter(webView, this, orderId);
                url = ApiEndpoints.aliPayOrderUrl + params;
                break;
            case PageLauncher.PAGE_FROM_LINK:
                new IDAuthPresenter(webView, this);
                // The address is the intent's data URI, which may be null.
                url = getIntent().getDataString();
                break;
            case PageLauncher.PAGE_FROM_H5_PAY:
                new ZXWXWebPayPresenter(webView, this, orderId);
                url = ApiEndpoints.wechatZxOrderUrl + params;
                break;
            default:
                new UserCenterPresenter(webView, this);
                url = ApiEndpoints.sdkMobileUrl;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history. Only when no earlier page remains does
        // it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView when the activity goes releases its resources.
        webView.destroy();
        super.onDestroy();
    }
}
