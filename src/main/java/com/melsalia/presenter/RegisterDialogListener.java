/*
 * Handles the choices in the real-name dialog shown after registration succeeds. Continue opens a
 * page for a result. Cancel reports a login success with the session's current user id, token and
 * name, shows a success toast and finishes the activity.
 */
package com.melsalia.presenter;

import com.melsalia.listener.AFLoginEvent;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PageLauncher;
import com.melsalia.widgets.TipDialogListener;

class RegisterDialogListener implements TipDialogListener {

    final RegisterPresenter presenter;

    RegisterDialogListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        PageLauncher.openUrlForResult(presenter.mContext);
    }

    @Override
    public void onCancel() {
        // The session is read at click time, after RegisterPresenter has added the new account.
        AFLoginEvent.onLoginSuccess(presenter.mUserSession.getCurrentUserId(),
                presenter.mUserSession.getCurrentToken(),
                presenter.mUserSession.currentUsername);
        AndroidVersion.showToast(presenter.mContext, "注册成功！");
        presenter.mContext.finish();
    }

}
