/*
 * Builds the default channel's small views and toasts and owns a single loading dialog.
 * showLoading replaces any open dialog and hideLoading closes it.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The default channel's views, built in code.
 */
public class UiHelper {
    /**
     * A single static dialog shared by every caller, so only one loading dialog is ever open.
     */
    private static ProgressDialog loading;

    public static TextView createTextView(Context context, String text, int size, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // The size is taken in sp, the TextView default unit.
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /** A parameter's text for display; a missing one shows as empty. */
    public static String convertString(String value) {
        return value == null ? "" : value;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Context context, String msg, boolean cancelable) {
        // Any dialog still open is closed first, so calls in a row never stack dialogs.
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            // Nulled so that a second hideLoading does nothing.
            loading = null;
        }
    }
}
