/*
 * Reports how an SDK init ended, with a message on failure.
 */
package com.melsalia.listener;

public interface InitCallback {
    void onSuccess();
    void onError(String msg);
}
