/*
 * Handles the account-switch request from the user center. It stores one flag that breaks the next
 * auto-login and another that marks a switch login. Then it logs out, reopens the account page
 * from the app context and closes the user center.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PreferenceStore;

/**
 * 账号列表切换
 */

class LogoutHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    LogoutHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        PreferenceStore.getInstance().setNeedBreakAutoLogin();
        PreferenceStore.getInstance().setSwitchLogin();
        presenter.mSdk.logout(presenter.mContext);
        PageLauncher.openAccount(SdkPresenter.appContext);
        presenter.mContext.finish();
        // Marks the floating button as shown again for the next session.
        UserCenterPresenter.isShowFloat = true;
    }
}
