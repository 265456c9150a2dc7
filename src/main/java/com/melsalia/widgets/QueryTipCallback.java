package com.melsalia.widgets;

/**
 * Told when the notice dialog is closed.
 */
public interface QueryTipCallback {
    /**
     * Called on both continue and cancel.
     */
    void onClose();
}
