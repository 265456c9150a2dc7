package com.melsalia.presenter;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

/**
 * Background reset request; the result is delivered as 10006 unless the task was stopped.
 */
class ResetSubmitTask extends StoppableThread {

    final ResetPasswordPresenter presenter;
    private final String phone;
    private final String password;
    private final String confirmPassword;

    /**
     * Callers pass phone, code, password, so the field named password holds the code and
     * confirmPassword holds the new password.
     */
    ResetSubmitTask(ResetPasswordPresenter presenter, String phone, String password,
            String confirmPassword) {
        this.presenter = presenter;
        this.phone = phone;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(presenter.mContext, "", "正在加载中...", false, false, this);
            HttpResult response = HttpApiClient.getInstance().requestLogin(
                    phone, password, confirmPassword, "");
            PopupUtils.dismissDialog(presenter.mContext);
            if (!isStopped()) {
                presenter.dispatchResult(response, 10006);
            }
    }

}
