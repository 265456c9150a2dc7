package com.melsalia.presenter.pay;

import android.text.TextUtils;

import com.melsalia.widgets.TipDialogListener;

class PayTypeConfirmListener implements TipDialogListener {
    private final PayPresenter presenter;
    private final String payType;

    PayTypeConfirmListener(PayPresenter payPresenter, String payType) {
        this.presenter = payPresenter;
        this.payType = payType;
    }

    @Override
    public void onContinue() {
        if (TextUtils.equals(payType, "alipay")) {
            presenter.payByAlipay();
        } else if (TextUtils.equals(payType, "unionpay")) {
            presenter.payByUnion();
        } else {
            presenter.payByWeChat();
        }
    }

    @Override
    public void onCancel() {
    }
}
