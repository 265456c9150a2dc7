/*
 * Clears the global red-dot flag when the page asks. It then has SdkPresenter refresh the floating
 * view so it redraws without the dot. No reply is sent to the callback.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.WVJBWebViewClient;

class HideRedDotHandler  implements WVJBWebViewClient.WVJBHandler {

    final UserCenterPresenter presenter;


    HideRedDotHandler(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object parameter, WVJBWebViewClient.WVJBResponseCallback callback) {
        //隐藏红点
        SdkGlobals.showRedDot = false;
        SdkPresenter.getInstance().refreshFloatView();
    }
}
