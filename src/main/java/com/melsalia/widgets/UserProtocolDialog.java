/*
 * Shows the agreement page from ApiEndpoints in a WebView with refuse and accept buttons, in a
 * dialog that ignores outside touches. The constructor inflates the layout, starts loading the
 * page and attaches a ProtocolPageClient built with this dialog. The caller supplies the button
 * behaviour through the two setters.
 */
package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.melsalia.constants.ApiEndpoints;
import com.melsalia.utils.ResourceUtil;

public class UserProtocolDialog extends Dialog {

    /**
     * Left package-visible, where LoadingTask reads it through its page client.
     */
    Context context;
    private WebView webView;
    private Button refuseButton;
    private Button acceptButton;

    public UserProtocolDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "AF_CustomDialog"));
        this.context = context;
        initView();
    }


    private void initView() {
        View view = getLayoutInflater().inflate(ResourceUtil.getLayoutId(context, "af_layout_userprotocol"), null);
        refuseButton = (Button) view.findViewById(ResourceUtil.getViewId(context, "af_layout_userprotocol_refuse"));
        acceptButton = (Button) view.findViewById(ResourceUtil.getViewId(context, "af_layout_protocol_accept"));
        webView = (WebView) view.findViewById(ResourceUtil.getViewId(context, "af_layout_userprotocol_webview"));


        webView.loadUrl(ApiEndpoints.agreementUrl);

        // Page events go to ProtocolPageClient, which reaches this dialog's context.
        webView.setWebViewClient(new ProtocolPageClient(this));

        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    /**
     * Until a listener is set, the buttons have no click handler, so neither button closes the
     * dialog on its own.
     */
    public void setRefuseListener(View.OnClickListener listener) {
        refuseButton.setOnClickListener(listener);
    }

    public void setAcceptListener(View.OnClickListener listener) {
        acceptButton.setOnClickListener(listener);
    }

}
