/*
 * Background password login: shows a progress dialog, sends the typed username and password
 * through HttpApiClient, hides the dialog, then hands the result to the presenter as login type
 * 10001.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class LoginTask extends StoppableThread {
    final LoginPresenter presenter;
    private final String username;
    private final String password;

    LoginTask(LoginPresenter presenter, String username, String password) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "\u6b63\u5728\u52a0\u8f7d\u4e2d...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().loginWithPassword(username, password);
        PopupUtils.dismissDialog(presenter.mContext);
        // A stopped task still hides the dialog but drops its result.
        if (!isStopped()) {
            presenter.dispatchResult(result, 10001);
        }
    }
}
