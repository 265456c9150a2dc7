/*
 * Background thread that requests a UnionPay order with the pay info, client info, device info and
 * the union way from onPayWaysLoaded. Unless stopped, it hands the result tagged 10102 to the
 * presenter, where onUnionPayPrepared launches the UnionPay control.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.AndroidVersion;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.web.HttpApiClient;

class UnionPayTask extends StoppableThread {
    private final PayPresenter presenter;

    UnionPayTask(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().startPayment(
                presenter.mPayInfo,
                SystemInfoUtils.getClientInfo(presenter.mContext),
                AndroidVersion.getDeviceInfo(presenter.mContext),
                presenter.payWayEntity.getUnionWay()
        );
        // The dialog is dismissed before the stop check, so it closes even when the result is
        // dropped.
        PopupUtils.dismissDialog(presenter.mContext);

        if (!isStopped()) {
            presenter.dispatchResult(result, 10102);
        }
    }
}
