/*
 * Continue-button handler for TipDialog: logs the click and calls the listener's onContinue, if a
 * listener is set.
 */
package com.melsalia.widgets;

import android.view.View;

import com.melsalia.presenter.TrackPresenter;

class ContinueClickListener implements View.OnClickListener {
    final TipDialog tipDialog;

    ContinueClickListener(TipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View v) {

        if (tipDialog.listener != null) {
            TrackPresenter.getInstance().logClick(v);
            tipDialog.listener.onContinue();
        }
        // Closes the dialog whether or not a listener was set.
        tipDialog.dismiss();
    }
}
