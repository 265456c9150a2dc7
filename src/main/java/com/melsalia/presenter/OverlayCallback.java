package com.melsalia.presenter;

import com.melsalia.widgets.SplashCallback;
import com.melsalia.widgets.TipDialogListener;

/**
 * Reports init success once the splash finishes, or once the init-time real-name prompt is
 * answered either way.
 */
class OverlayCallback implements SplashCallback, TipDialogListener {
    final SdkPresenter presenter;

    OverlayCallback(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSplashFinished() {
        presenter.initCallback.onSuccess();
    }

    @Override
    public void onContinue() {
        onSplashFinished();
    }

    @Override
    public void onCancel() {
        onSplashFinished();
    }
}
