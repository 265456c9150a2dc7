package com.melsalia.presenter;

import com.melsalia.widgets.SplashCallback;

/**
 * Reports init success once the splash finishes.
 */
class OverlayCallback implements SplashCallback {
    final SdkPresenter presenter;

    OverlayCallback(SdkPresenter presenter1) {
        presenter = presenter1;
    }

    @Override
    public void onSplashFinished() {
        presenter.initCallback.onSuccess();
    }
}
