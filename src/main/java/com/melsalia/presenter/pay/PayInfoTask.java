/*
 * Background thread that fetches the available pay ways behind a progress dialog. Unless stopped,
 * it hands the result tagged 10105 to the presenter, and handleResult routes it to
 * onPayWaysLoaded.
 */
package com.melsalia.presenter.pay;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class PayInfoTask extends StoppableThread {
    private final PayPresenter presenter;

    PayInfoTask(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {

        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().fetchPayWays();
        PopupUtils.dismissDialog(presenter.mContext);

        if (!isStopped()) {
            presenter.dispatchResult(result, 10105);
        }
    }
}
