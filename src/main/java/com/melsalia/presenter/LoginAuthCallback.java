/*
 * Answers the real-name dialog: continuing opens a page for a result, and cancelling finishes the
 * login under the stored login type.
 */
package com.melsalia.presenter;

import com.melsalia.utils.PageLauncher;
import com.melsalia.widgets.TipDialogListener;

class LoginAuthCallback implements TipDialogListener {
    final LoginPresenter presenter;
    private final int requestCode;

    LoginAuthCallback(LoginPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onContinue() {
        PageLauncher.openUrlForResult(presenter.mContext);
    }

    @Override
    public void onCancel() {
        presenter.finishLogin(requestCode);
    }
}
