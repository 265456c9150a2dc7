/*
 * Passes cancel, error and success pay events unchanged to the PayCallback given at construction,
 * including the order id on success.
 */
package com.melsalia.presenter;

import com.melsalia.listener.AFPayEvent.PayEventListener;
import com.melsalia.listener.PayCallback;

class PayEventAdapter implements PayEventListener {
    final SdkPresenter presenter;
    /**
     * Receives every forwarded event without a null check, so it must be non-null before events
     * arrive.
     */
    private final PayCallback callbackListeners;

    PayEventAdapter(SdkPresenter presenter, PayCallback payCallback) {
        this.presenter = presenter;
        callbackListeners = payCallback;
    }

    @Override
    public void onCancle() {
        callbackListeners.onCancle();
    }

    @Override
    public void onError(String errorMsg) {
        callbackListeners.onError(errorMsg);
    }

    @Override
    public void onSuccess(String afOrderId) {
        callbackListeners.onSuccess(afOrderId);
    }
}
