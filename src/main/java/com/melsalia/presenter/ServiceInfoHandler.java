/*
 * Answers the page's service-info call with a JSON object of device model, memory size, OS
 * version, game name and app id, using OfficialWebPresenter's keys. The request data is ignored.
 * If put throws a JSONException, the trace is printed, the keys after it are skipped, and the
 * partly filled object is still sent.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.WVJBWebViewClient.WVJBHandler;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.SystemInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoHandler implements WVJBHandler {

    final OfficialWebPresenter presenter;

    ServiceInfoHandler(OfficialWebPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put(OfficialWebPresenter.DEVICE, AndroidVersion.getDeviceModel());
            result.put(OfficialWebPresenter.MEMORY, SystemInfoUtils.getMemorySize());
            result.put(OfficialWebPresenter.OS_VERSION,
                    AndroidVersion.getOsVersion());
            result.put(OfficialWebPresenter.GAME_NAME, SdkGlobals.gameName);
            result.put(OfficialWebPresenter.APP_ID, SdkGlobals.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
       // runOnUiThread runs the callback at once if this is already the main thread; otherwise it
       // posts the callback to that thread.
       presenter. mContext.runOnUiThread(new ResponseCallbackRunnable(this, callback, result));
    }
}
