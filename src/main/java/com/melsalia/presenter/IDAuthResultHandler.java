/*
 * Handles the ID-authentication result posted by the web page. A hadIDAuth value equal to
 * presenter.TRUE, ignoring case, shows a success toast. A matching isAdult value marks the session
 * as adult, and the two checks are independent of each other. The activity then closes. If the
 * data is not valid JSON, nothing happens and the activity stays open.
 */
package com.melsalia.presenter;

import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.AndroidVersion;

import org.json.JSONException;
import org.json.JSONObject;

class IDAuthResultHandler implements WVJBWebViewClient.WVJBHandler {
    final IDAuthPresenter presenter;

    IDAuthResultHandler(IDAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        try {
            JSONObject json = new JSONObject(data.toString());
            String hadIdAuth = json.optString("hadIDAuth");
            String isAdult = json.optString("isAdult");
            if (presenter.TRUE.equalsIgnoreCase(hadIdAuth)) {
                AndroidVersion.showToast(presenter.mContext, "认证成功");
            }
            if (presenter.TRUE.equalsIgnoreCase(isAdult)) {
                UserSession.getInstance().setAdult(true);
            }
            presenter.mContext.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
