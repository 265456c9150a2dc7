/*
 * Answers the visitor-confirmation dialog: continuing runs the presenter's network check and
 * visitor login, and cancelling does nothing.
 */
package com.melsalia.presenter;

import com.melsalia.widgets.TipDialogListener;

class WifiCheckCallback implements TipDialogListener {
    final LoginPresenter presenter;

    WifiCheckCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        presenter.checkNetworkThenLogin();
    }

    @Override
    public void onCancel() {
    }
}
