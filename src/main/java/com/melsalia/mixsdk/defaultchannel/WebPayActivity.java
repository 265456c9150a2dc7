/*
 * Opens the order's web pay page in a full-screen WebView. It builds the URL from the intent's
 * extras and a signature over the order ID and amount. Leaving with back starts WebPayTask to
 * query the order and closes the page.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.MD5Util;

import java.util.HashMap;

/**
 * The default channel's pay page: the order's web pay page; leaving it queries the order, and the
 * answer goes to CallbackManager's pay callback.
 */
public class WebPayActivity extends Activity {
    /**
     * The order-query address, chosen as QA or live by the debug flag.
     */
    String payUrl;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Debug selects the QA addresses for both the pay page and the order query.
        boolean debug = JoySDK.getInstance().isDebug();
        payUrl = debug ? ChannelParams.PAY_QUERY_URL_QA : ChannelParams.PAY_QUERY_URL;
        orderId = getIntent().getStringExtra("orderID");
        // The float multiply puts a decimal in the text: a price of 6 gives 600.0, and a missing
        // extra gives 0.0.
        String money = String.valueOf(getIntent().getIntExtra("price", 0) * 100.0f);
        // Hashes the same money text that goes into the URL, with the .0 included.
        String sign = MD5Util.getMd5(MD5Util.getMd5(orderId) + "_aliWeb_" + MD5Util.getMd5(money));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl((debug ? ChannelParams.ALIPAY_WEB_ORDER_URL_QA : ChannelParams.ALIPAY_WEB_ORDER_URL)
                + "body=" + getIntent().getStringExtra("productDesc") + "&subject="
                + getIntent().getStringExtra("productName") + "&orderID=" + orderId + "&money=" + money + "&sign=" + sign);
    }

    @Override
    public void onBackPressed() {
        // The query signature covers only the order ID, unlike the page's, which also covers the
        // money.
        HashMap params = new HashMap();
        params.put("orderID", orderId);
        params.put("sign", MD5Util.getMd5(MD5Util.getMd5(orderId) + "_aliWeb"));
        new WebPayTask(this, params, orderId).start();
        // The page closes at once; the query runs on in its own thread.
        finish();
    }
}
