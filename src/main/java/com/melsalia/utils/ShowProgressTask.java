/*
 * Runnable posted by PopupUtils.showProgressDialog that replaces the shared progress dialog with a
 * fresh LoadingDialog. It dismisses any dialog still tracked in PopupUtils.dialog, then creates
 * and configures a new one. When the dialog is cancelable, a user cancel stops the supplied
 * StoppableThread.
 */
package com.melsalia.utils;

import android.app.Activity;

import com.melsalia.widgets.LoadingDialog;

class ShowProgressTask implements Runnable {
    private final Activity activity;
    private final String message;
    private final boolean cancelable;
    private final StoppableThread cancelCallback;

    ShowProgressTask(Activity activity, String message, boolean cancelable, StoppableThread cancelCallback) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void run() {
        try {
            if (PopupUtils.dialog != null) {
                // The field is overwritten right after this, so dismissing first keeps the old
                // dialog from staying on screen untracked.
                PopupUtils.dialog.dismiss();
            }
            PopupUtils.dialog = LoadingDialog.create(activity);
            PopupUtils.dialog.setMessage(message);
            PopupUtils.dialog.setCancelable(cancelable);
            // A cancel listener is attached only when the dialog can be cancelled and there is a
            // thread to stop.
            if (cancelable && cancelCallback != null) {
                PopupUtils.dialog.setOnCancelListener(new CancelCallbackListener(this, cancelCallback));
            }
            PopupUtils.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
