/*
 * Background visitor login keyed by the device ID from SystemInfoUtils: shows a progress dialog,
 * calls HttpApiClient.loginVisitor, hides the dialog and, unless stopped, hands the result to the
 * presenter as login type 10003.
 */
package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.utils.SystemInfoUtils;
import com.melsalia.web.HttpApiClient;

class VisitorLoginTask extends StoppableThread {
    final LoginPresenter presenter;

    VisitorLoginTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "\u6b63\u5728\u52a0\u8f7d\u4e2d...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().loginVisitor(SystemInfoUtils.getDeviceId(presenter.mContext));
        PopupUtils.dismissDialog(presenter.mContext);
        if (!isStopped()) {
            presenter.dispatchResult(result, 10003);
        }
    }
}
