/*
 * Opens the user-agreement dialog when the agreement link is clicked. It wires accept and refuse
 * listeners that share the new dialog and reach the presenter through this object's field.
 */
package com.melsalia.presenter;

import android.view.View;

import com.melsalia.widgets.UserProtocolDialog;

class AgreementClickListener implements View.OnClickListener {

    final RegisterPresenter presenter;

    AgreementClickListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, so each click opens its own dialog.
        final UserProtocolDialog d = new UserProtocolDialog(presenter.mContext);
        d.setRefuseListener(new AgreementRefuseListener(this, d));
        d.setAcceptListener(new AgreementAcceptListener(this, d));
        d.show();
    }

}
