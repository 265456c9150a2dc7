/*
 * Answers the ID-auth page's request for user info. It builds a JSON object from the current
 * UserSession, the device GUID and global settings, then posts UserInfoRunnable to the UI thread
 * so that the bridge callback receives it there.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.SystemInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

class IDAuthUserInfoHandler implements WVJBWebViewClient.WVJBHandler {
    final IDAuthPresenter presenter;

    IDAuthUserInfoHandler(IDAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        JSONObject json = new JSONObject();
        UserSession instance = UserSession.getInstance();
        try {
            // Visitor names carry the VISITOR_PRE marker, which is swapped for VISITOR_REP before
            // the page sees the name. The visitor flag below tests the same marker on the
            // unaltered name.
            json.put(IDAuthPresenter.USERNAME, instance.currentUsername.replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP));
            json.put(IDAuthPresenter.GUID, SystemInfoUtils.getGuid(presenter.mContext));
            json.put(IDAuthPresenter.ACCESS_TOKEN, instance.getCurrentToken());
            json.put(IDAuthPresenter.USERID, instance.getCurrentUserId());
            json.put(IDAuthPresenter.VISITORTYPE, instance.currentUsername.contains(AFAccountEntity.VISITOR_PRE));
            json.put(IDAuthPresenter.AUTOLOGINSTATE, instance.getAutoLoginStatus());
            // For this page the float button state is reported as false without any check.
            json.put(IDAuthPresenter.FLOATBUTTONSTATE, false);
            json.put(IDAuthPresenter.SDKVERSION, "3.3.0");
            json.put(IDAuthPresenter.ENABLECUSTOMERSERVICE, SdkGlobals.customerServiceEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.mContext.runOnUiThread(new UserInfoRunnable(this, callback, json));
    }
}
