/*
 * Answers the prompt that visitors see when visitor payment is off. Continuing opens the web home
 * page and closes the pay page; cancelling closes the page and reports a cancelled payment.
 */
package com.melsalia.presenter.pay;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.utils.PageLauncher;
import com.melsalia.widgets.TipDialogListener;

class PayExitConfirmListener implements TipDialogListener {
    private final PayPresenter presenter;

    PayExitConfirmListener(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        PageLauncher.openWebHome(presenter.mContext);
        presenter.getPayActivity().finish();
    }

    @Override
    public void onCancel() {
        presenter.getPayActivity().finish();
        AFPayEvent.onPayCancle();
    }
}
