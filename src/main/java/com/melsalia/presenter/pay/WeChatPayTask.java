/*
 * Background thread started by startWeChatPay once the WeChat version check passes. It confirms
 * the order with the pay info, client info, device info and the WeChat way. Unless stopped, it
 * hands the result tagged 10103 to onWeChatOrderResult, which picks the online or the H5 route.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.web.HttpApiClient;

class WeChatPayTask extends StoppableThread {
    private final PayPresenter presenter;

    WeChatPayTask(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().confirmPayment(
                presenter.mPayInfo,
                SystemInfoUtils.getClientInfo(presenter.mContext),
                AndroidVersion.getDeviceInfo(presenter.mContext),
                presenter.payWayEntity.getWxPayWay()
        );
        PopupUtils.dismissDialog(presenter.mContext);

        if (!isStopped()) {
            presenter.dispatchResult(result, 10103);
        }
    }
}
