/*
 * Worker thread that submits account, code and new password for a reset. It shows a progress
 * dialog tied to itself, dismisses it after the call, and passes the response with code 10006
 * unless it was stopped meanwhile.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class ResetSubmitTask extends StoppableThread {

    final ResetPasswordPresenter presenter;
    private final String phone;
    private final String code;
    private final String password;

    ResetSubmitTask(ResetPasswordPresenter presenter, String phone, String code,
            String password) {
        this.presenter = presenter;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
            // The fourth argument is always an empty string here.
            HttpResult response = HttpApiClient.getInstance().resetPassword(
                    phone, code, password, "");
            PopupUtils.dismissDialog(presenter.mContext);
            // A stop during the call drops the response after the dialog is closed.
            if (!isStopped()) {
                presenter.dispatchResult(response, 10006);
            }
    }

}
