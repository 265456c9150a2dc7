/*
 * Worker thread that asks the server to send a registration code. It shows a progress dialog tied
 * to itself, calls the API, and dismisses the dialog. Unless it was stopped, it stores the send
 * time on success and passes the response to the presenter with code 10000.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class RegisterSendCodeTask extends StoppableThread {

    final RegisterPresenter presenter;
    private final String phone;

    RegisterSendCodeTask(RegisterPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void run() {
            PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
            HttpResult response = HttpApiClient.getInstance()
                    .sendRegisterCode(phone);
            PopupUtils.dismissDialog(presenter.mContext);
            // Stop is checked only after the network call. A stop during the call discards the
            // response and records no send time.
            if (!isStopped()) {
                if (response.getResult() == 1) {
                    RegisterPresenter.phoneSendTimes.put(phone,
                            presenter.getCurrentTime());
                }
                presenter.dispatchResult(response, 10000);
            }
    }

}
