/*
 * Cancel-button handler for TipDialog: logs the click and calls the listener's onCancel, if a
 * listener is set.
 */
package com.melsalia.widgets;

import android.view.View;

import com.melsalia.presenter.TrackPresenter;

class CancelClickListener implements View.OnClickListener {

    final TipDialog tipDialog;

    CancelClickListener(TipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View v) {

        if (tipDialog.listener != null) {
            TrackPresenter.getInstance().logClick(v);
            tipDialog.listener.onCancel();
        }
        // Closes the dialog whether or not a listener was set.
        tipDialog.dismiss();
    }
}
