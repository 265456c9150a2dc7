/*
 * Background login with a saved account's token: reads the name shown in the account view, looks
 * up that account in UserSession, and sends its token, reporting the result as login type 10002.
 */
package com.melsalia.presenter;

import android.widget.TextView;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class TokenRefreshTask extends StoppableThread {
    final LoginPresenter presenter;
    private final TextView accountNameView;

    TokenRefreshTask(LoginPresenter presenter, TextView accountNameView) {
        this.presenter = presenter;
        this.accountNameView = accountNameView;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "\u6b63\u5728\u52a0\u8f7d\u4e2d...", false, false, this);
        String username = accountNameView.getText().toString();
        // Names containing VISITOR_REP skip the token call and start a separate visitor login task
        // instead, which reports as type 10003.
        if (username.contains(AFAccountEntity.VISITOR_REP)) {
            presenter.startVisitorLogin();
            return;
        }
        AFAccountEntity account = UserSession.getInstance().queryAccount(username);
        HttpResult result = HttpApiClient.getInstance().loginWithToken(username, account.token);
        PopupUtils.dismissDialog(presenter.mContext);
        if (!isStopped()) {
            presenter.dispatchResult(result, 10002);
        }
    }
}
