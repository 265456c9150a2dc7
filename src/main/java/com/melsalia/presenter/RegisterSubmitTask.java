/*
 * Worker thread that submits phone, password and code for registration. It shows a progress dialog
 * tied to itself, dismisses it after the call, and passes the response with code 10004 unless it
 * was stopped meanwhile.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class RegisterSubmitTask extends StoppableThread {

    final RegisterPresenter presenter;
    private final String phone;
    private final String password;
    private final String code;

    RegisterSubmitTask(RegisterPresenter presenter, String phone, String password,
            String code) {
        this.presenter = presenter;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    public void run() {
            PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
            HttpResult response = HttpApiClient.getInstance().registerPhone(phone,
                    password, code);
            PopupUtils.dismissDialog(presenter.mContext);
            // A stop during the call drops the response, so handleResult never sees it.
            if (!isStopped()) {
                presenter.dispatchResult(response, 10004);
            }
    }

}
