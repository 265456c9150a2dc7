/*
 * Negative button of the no-network dialog; clicking does nothing beyond the dialog's default
 * dismissal.
 */
package com.melsalia.presenter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LoginPresenter presenter;

    CancelClickListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
