/*
 * Answers the prompt that visitors see when visitor payment is allowed: continuing reveals the pay
 * page's root, and cancelling finishes the page.
 */
package com.melsalia.presenter.pay;

import android.view.View;

import com.melsalia.widgets.TipDialogListener;

class PayPageListener implements TipDialogListener {
    private final PayPresenter presenter;

    PayPageListener(PayPresenter presenter) {
        this.presenter = presenter;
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
