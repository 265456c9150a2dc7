/*
 * Handles the refuse button of the agreement dialog. It closes the dialog, clears the form's text
 * fields through the opening listener's presenter, and then rechecks login state against the
 * presenter's activity.
 */
package com.melsalia.presenter;

import android.view.View;

import com.melsalia.widgets.UserProtocolDialog;

class AgreementRefuseListener implements View.OnClickListener {

    final AgreementClickListener parent;
    private final UserProtocolDialog dialog;

    AgreementRefuseListener(AgreementClickListener parent,
            UserProtocolDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The presenter is reached through parent, because this listener holds only the listener
        // that opened it.
        parent.presenter.mContainer.clearEditTexts();
        parent.presenter.mContainer.checkLoginState(parent.presenter.mContext);
    }

}
