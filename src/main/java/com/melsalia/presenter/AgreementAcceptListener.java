/*
 * Click listener for the accept button of the user-agreement dialog. A click only dismisses the
 * dialog and leaves the registration form as it is.
 */
package com.melsalia.presenter;

import android.view.View;

import com.melsalia.widgets.UserProtocolDialog;

class AgreementAcceptListener implements View.OnClickListener {

    /**
     * This is the listener that opened the dialog; onClick does not read it.
     */
    final AgreementClickListener parent;
    private final UserProtocolDialog dialog;

    AgreementAcceptListener(AgreementClickListener parent,
            UserProtocolDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
