/*
 * Sets the global red-dot flag when the page asks. It then has SdkPresenter refresh the floating
 * view so it redraws with the dot. No reply is sent to the callback.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.WVJBWebViewClient;

class ShowRedDotHandler implements  WVJBWebViewClient.WVJBHandler{
    final UserCenterPresenter presenter;

    ShowRedDotHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object parameter, WVJBWebViewClient.WVJBResponseCallback callback) {
        //显示红点
        SdkGlobals.showRedDot = true;
        SdkPresenter.getInstance().refreshFloatView();
    }

}
