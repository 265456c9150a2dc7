/*
 * Toggles the user center's float-button flag and replies to the page through ToggleFloatRunnable
 * on the UI thread. The reply's state value is true when the flag is now off. The floating view is
 * hidden both before the toggle and again after the reply.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.sdk.AFSDK;

import org.json.JSONException;
import org.json.JSONObject;

class ToggleFloatHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    ToggleFloatHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        boolean floatHidden = true;
        JSONObject result = new JSONObject();
        try {
            AFSDK.instance().hideFloatingView();
            // Example: isShowFloat false becomes true, floatHidden is set to false, and the page
            // receives false.
            UserCenterPresenter.isShowFloat = !UserCenterPresenter.isShowFloat;
            if (UserCenterPresenter.isShowFloat) {
                floatHidden = false;
            }
            result.put(UserCenterPresenter.FLOATBUTTONSTATE, floatHidden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.presenter.mContext.runOnUiThread(new ToggleFloatRunnable(this, callback, result));
    }
}
