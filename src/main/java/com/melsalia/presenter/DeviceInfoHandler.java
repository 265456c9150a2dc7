/*
 * Answers the page's service-info request by collecting the device model, memory, OS version, game
 * name and app id into one JSON object. It replies through a DeviceInfoResponse that the activity
 * runs on its UI thread.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.SystemInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;


    DeviceInfoHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JSONObject deviceInfo = new JSONObject();
        try{
            deviceInfo.put(UserCenterPresenter.DEVICE, AndroidVersion.getDevice());
            deviceInfo.put(UserCenterPresenter.MEMORY, SystemInfoUtils.getMemory());
            deviceInfo.put(UserCenterPresenter.OS_VERSION,AndroidVersion.getOsVersion());
            deviceInfo.put(UserCenterPresenter.GAME_NAME, SdkGlobals.gameName);
            deviceInfo.put(UserCenterPresenter.APP_ID, SdkGlobals.appId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        DeviceInfoResponse response = new DeviceInfoResponse(this,callback, deviceInfo);
        // runOnUiThread makes the callback fire on the activity's main thread, whatever thread
        // request was called on.
        presenter.mContext.runOnUiThread(response);

    }


}
