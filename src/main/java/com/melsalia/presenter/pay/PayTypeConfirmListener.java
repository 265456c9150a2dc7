/*
 * Runs the pay flow chosen in the dialog from showPayTypeConfirm. alipay and unionpay go to their
 * own methods, while any other value, including null, starts WeChat payment. Cancelling does
 * nothing.
 */
package com.melsalia.presenter.pay;

import android.text.TextUtils;

import com.melsalia.widgets.TipDialogListener;

class PayTypeConfirmListener implements TipDialogListener {
    private final PayPresenter presenter;
    private final String payType;

    PayTypeConfirmListener(PayPresenter presenter, String payType) {
        this.presenter = presenter;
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
