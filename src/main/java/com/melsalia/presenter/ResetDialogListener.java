/*
 * Handles the choices in the real-name dialog shown after a password reset. Continue opens a page
 * for a result. Cancel reports login success with the session's current user id, token and name
 * and finishes the activity, with no toast.
 */
package com.melsalia.presenter;

import com.melsalia.listener.AFLoginEvent;
import com.melsalia.utils.PageLauncher;
import com.melsalia.widgets.TipDialogListener;

class ResetDialogListener implements TipDialogListener {

    final ResetPasswordPresenter presenter;

    ResetDialogListener(ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        PageLauncher.openUrlForResult(presenter.mContext);
    }

    @Override
    public void onCancel() {
        // The session already holds the account that ResetPasswordPresenter added before it showed
        // this dialog.
        AFLoginEvent.onLoginSuccess(presenter.mUserSession.getCurrentUserId(),
                presenter.mUserSession.getCurrentToken(),
                presenter.mUserSession.currentUsername);
        presenter.mContext.finish();
    }

}
