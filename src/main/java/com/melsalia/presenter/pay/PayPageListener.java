package com.melsalia.presenter.pay;

import android.view.View;

import com.melsalia.widgets.TipDialogListener;

class PayPageListener implements TipDialogListener {
    private final PayPresenter presenter;

    PayPageListener(PayPresenter payPresenter) {
        this.presenter = payPresenter;
    }

    @Override
    public void onContinue() {
        presenter.getPayActivity().setRootVisible(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        presenter.getPayActivity().finish();
    }
}
