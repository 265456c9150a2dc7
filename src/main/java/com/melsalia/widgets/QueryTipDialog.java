package com.melsalia.widgets;

import android.app.Activity;

/**
 * The notice prompt: a tip dialog with one button that closes it and tells the callback.
 */
public class QueryTipDialog extends TipDialog implements TipDialogListener {
    private QueryTipCallback callback;

    public QueryTipDialog(Activity activity) {
        super(activity);
        hideCancelButton();
        // The dialog is its own listener, so both buttons route through here.
        setListener(this);
    }

    public void setCallback(QueryTipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onContinue() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onCancel() {
        // Cancel is treated as continue, so every close TipDialog reports reaches onClose.
        onContinue();
    }
}
