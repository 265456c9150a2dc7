/*
 * Handles the user center's save-username message. A non-empty username is stored as the phone to
 * show, together with a from-user-center flag. In every parsed case the SDK then logs out, the
 * account page opens from the app context and the user center closes.
 */
package com.melsalia.presenter;

import android.text.TextUtils;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PreferenceStore;

import org.json.JSONObject;

class SaveUsernameHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    SaveUsernameHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        try {
            String username = new JSONObject(data.toString()).optString(UserCenterPresenter.USERNAME);
            if (!TextUtils.isEmpty(username)) {
                PreferenceStore instance = PreferenceStore.getInstance();
                instance.setFromUserCenter();
                instance.setShowPhone(username);
            }
            presenter.mSdk.logout(presenter.mContext);
            PageLauncher.openAccount(SdkPresenter.appContext);
            presenter.mContext.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
