/*
 * A themed Dialog holding a progress layout with one message TextView. The private constructor
 * forces callers through create, and setMessage changes the text afterwards.
 */
package com.melsalia.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;

/**
 * The SDK's progress dialog (layout af_layout_loading).
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    private LoadingDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "AF_CustomProgressDialog"));
        setContentView(ResourceUtil.getLayoutId(activity, "af_layout_loading"));
        // Looked up after setContentView; before it the dialog has no views and findViewById
        // returns null.
        messageView = (TextView) findViewById(ResourceUtil.getViewId(activity, "af_loading_tv"));
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
