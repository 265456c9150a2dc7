package com.melsalia.model;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The JavaScript bridge between an SDK web page and the handlers registered by name. The page
 * calls {@code WVJBInterface.send(handlerName, data, callbackId)} with its data as JSON text;
 * a name that no handler has goes to the default handler. A handler's answer goes back to the
 * page as {@code WVJBBridge.onAnswer(callbackId, answer)}.
 */
public class WVJBWebViewClient extends WebViewClient {
    public static final String INTERFACE_NAME = "WVJBInterface";

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    protected final WebView webView;
    private final WVJBHandler defaultHandler;
    /**
     * Keys are handler names; each name has at most one handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();

    public WVJBWebViewClient(WebView webView, WVJBHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        // The page can reach only the methods marked @JavascriptInterface, which here means send.
        webView.addJavascriptInterface(this, INTERFACE_NAME);
        // Replaces any WebViewClient set on the view before.
        webView.setWebViewClient(this);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Registering a name again replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    @JavascriptInterface
    public void send(String handlerName, String data, final String callbackId) {
        // Runs on the WebView's JavaScript thread, not the UI thread. The data stays the page's
        // raw JSON text and is not parsed.
        WVJBHandler handler = handlers.get(handlerName);
        (handler != null ? handler : defaultHandler).request(data, new WVJBResponseCallback() {
            @Override
            public void callback(Object answer) {
                // A JSONObject goes to the page as an object, anything else as a quoted string: 5
                // becomes "5", and null becomes "null".
                String json = answer instanceof JSONObject ? answer.toString() : JSONObject.quote(String.valueOf(answer));
                // The callbackId is quoted, so it reaches the script as a string literal. WebView
                // calls belong on the UI thread.
                webView.evaluateJavascript("WVJBBridge.onAnswer(" + JSONObject.quote(callbackId) + "," + json + ")", null);
            }
        });
    }
}
