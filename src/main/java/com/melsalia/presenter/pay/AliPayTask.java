/*
 * Background thread started by payByAlipay. Behind a progress dialog, it submits the order with
 * the pay info, client info, device info and the Alipay way that onPayWaysLoaded stored.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.web.HttpApiClient;

class AliPayTask extends StoppableThread {
    private final PayPresenter presenter;

    AliPayTask(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().submitPayment(
                presenter.mPayInfo,
                SystemInfoUtils.getClientInfo(presenter.mContext),
                AndroidVersion.getDeviceInfo(presenter.mContext),
                presenter.payWayEntity.getAliWay()
        );
        PopupUtils.dismissDialog(presenter.mContext);

        // Only a task that has not been stopped delivers its result. handleResult has no case for
        // 10100, so the subclass's handleOtherResult receives it.
        if (!isStopped()) {
            presenter.dispatchResult(result, 10100);
        }
    }
}
