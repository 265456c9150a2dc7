/*
 * Background thread that asks the server for the state of the order in the static orderId, which
 * is set when an order is created. Unless stopped, it hands the result tagged 20003 to the
 * presenter.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class PayQueryTask extends StoppableThread {
    private final PayPresenter presenter;

    PayQueryTask(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "查询支付结果...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().queryOrder(PayPresenter.orderId);
        PopupUtils.dismissDialog(presenter.mContext);

        if (!isStopped()) {
            presenter.dispatchResult(result, 20003);
        }
    }
}
