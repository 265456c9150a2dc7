/*
 * Handles the page's request to change the auto-login state. It asks UserSession to change the
 * status and puts the returned value under the auto-login key of a new JSON object. It then
 * replies through an AutoLoginResponse posted to the activity's UI thread.
 */
package com.melsalia.presenter;

import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    AutoLoginHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        //改变自登状态
        JSONObject resData = new JSONObject();
        try {

            resData.put(UserCenterPresenter.AUTOLOGINSTATE, UserSession.getInstance().changeAutoLoginStatus());
        } catch (JSONException e) {
            // If the put fails, the error is only printed and an empty JSON object is still sent
            // back to the page.
            e.printStackTrace();
        }
        AutoLoginResponse response = new AutoLoginResponse(this,callback, resData);
        presenter.mContext.runOnUiThread(response);
    }
}
