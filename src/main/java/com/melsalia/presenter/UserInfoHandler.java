/*
 * Gathers the current session and the SDK settings into one JSON object for the page's user-info
 * request. It replies through a UserInfoResponse that the activity runs on its UI thread. Values
 * come from the UserSession singleton, SdkGlobals and AFCouponEntity, so they reflect whatever
 * login and init have stored by then.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.utils.crypto.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5获取用户信息
 */
class UserInfoHandler implements WVJBWebViewClient.WVJBHandler {
    final UserCenterPresenter presenter;

    UserInfoHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JSONObject resData = new JSONObject();
        UserSession session = UserSession.getInstance();
        try {
            //用户名
            resData.put(UserCenterPresenter.USERNAME, session.currentUsername.replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP));
            //序列号
            resData.put(UserCenterPresenter.GUID, SystemInfoUtils.getGuid(presenter.mContext));
            //access_token
            resData.put(UserCenterPresenter.ACCESS_TOKEN, session.getCurrentToken());
            //用户id
            resData.put(UserCenterPresenter.USERID,session.getCurrentUserId());
            //是否是游客用户
            resData.put(UserCenterPresenter.VISITORTYPE,session.currentUsername.contains(AFAccountEntity.VISITOR_PRE));
            //是否自动登录
            resData.put(UserCenterPresenter.AUTOLOGINSTATE,session.getAutoLoginStatus());
            //悬浮窗按钮
            resData.put(UserCenterPresenter.FLOATBUTTONSTATE,false);
            //SDK版本号
            resData.put(UserCenterPresenter.SDKVERSION,"3.3.0");
            //是否显示在线客服模块
            resData.put(UserCenterPresenter.ENABLECUSTOMERSERVICE, SdkGlobals.customerServiceEnabled);
            //AppKey
            resData.put(UserCenterPresenter.APP_KEY, CryptoUtils.encode(SdkGlobals.appKey));
            //AppId
            resData.put(UserCenterPresenter.APP_ID, SdkGlobals.appId);
            //渠道Id
            resData.put(UserCenterPresenter.SUBCHANNELID, SdkGlobals.subChannelId);
            //游戏名称
            resData.put(UserCenterPresenter.GAME_NAME, SdkGlobals.gameName);
            //优惠券开关
            resData.put(UserCenterPresenter.COUPONS_WITCH, AFCouponEntity.COUPON_SWITCH);
         } catch (JSONException e) {
            // If any put throws, the remaining keys are skipped and the partly filled object is
            // still sent.
            e.printStackTrace();
        }
        UserInfoResponse response = new UserInfoResponse(this,callback, resData);
        // The reply is posted to the activity's UI thread, so the callback fires there.
        presenter.mContext.runOnUiThread(response);
    }
}
