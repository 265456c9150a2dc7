/*
 * Listener for the tip dialog shown on response code 10025. Continue opens an external URL, and
 * cancel runs no code of its own.
 */
package com.melsalia.presenter;

import com.melsalia.utils.PageLauncher;
import com.melsalia.widgets.TipDialogListener;

class ResetTipListener implements TipDialogListener {

    final ResetPasswordPresenter presenter;

    ResetTipListener(ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        PageLauncher.openExternalUrl(presenter.mContext);
    }

    @Override
    public void onCancel() {

    }

}
