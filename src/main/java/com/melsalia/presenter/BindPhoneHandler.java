/*
 * Handles the user center's bind-phone message. A valid phone number in the data turns a visitor
 * session into a regular account. In every parsed case the SDK then logs out, reopens the account
 * page from the app context and closes the user center. An invalid number or a non-visitor user
 * only skips the conversion. Malformed JSON skips everything, logout included.
 */
package com.melsalia.presenter;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.Validator;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    BindPhoneHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        try {
            String phone = new JSONObject(data.toString()).optString(UserCenterPresenter.PHONENUMBER);
            if (Validator.isPhoneNumber(phone)) {
                UserSession instance = UserSession.getInstance();
                if (instance.currentUsername.contains(AFAccountEntity.VISITOR_PRE)) {
                    instance.changeVisitorToAccount(instance.getCurrentUserId(), phone);
                }
            }
            presenter.mSdk.logout(presenter.mContext);
            PageLauncher.openAccount(SdkPresenter.appContext);
            presenter.mContext.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
