/*
 * Connects a progress dialog's cancel event to a worker: when the user cancels the dialog, the
 * given StoppableThread is asked to stop.
 */
package com.melsalia.utils;

import android.content.DialogInterface;

class CancelCallbackListener implements DialogInterface.OnCancelListener {
    /**
     * The task that created this listener; onCancel does not read it.
     */
    final ShowProgressTask outer;
    private final StoppableThread callback;

    CancelCallbackListener(ShowProgressTask showProgressTask, StoppableThread callback) {
        this.outer = showProgressTask;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.stopThread();
    }
}
