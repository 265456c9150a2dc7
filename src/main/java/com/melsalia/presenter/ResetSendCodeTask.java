/*
 * Worker thread that requests a reset code for an account. It shows a progress dialog tied to
 * itself, calls the API, and dismisses the dialog. Unless it was stopped, it records the send time
 * and lastPhone on success and then passes the response to the presenter with code 10005.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class ResetSendCodeTask extends StoppableThread {

    final ResetPasswordPresenter presenter;
    private final String phone;

    ResetSendCodeTask(ResetPasswordPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
            HttpResult response = HttpApiClient.getInstance()
                    .sendResetCode(phone);
            PopupUtils.dismissDialog(presenter.mContext);
            // Stop is checked only after the network call. A stop during the call still dismisses
            // the dialog but discards the response and records nothing.
            if (!isStopped()) {
                if (response.getResult() == 1) {
                    ResetPasswordPresenter.sendTimes.put(phone,
                            presenter.getCurrentTime());
                    // lastPhone is set before dispatchResult so the masked phone is cached under
                    // this account.
                    presenter.lastPhone = phone;
                }
                presenter.dispatchResult(response, 10005);
            }
    }

}
