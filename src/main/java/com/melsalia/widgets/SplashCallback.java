package com.melsalia.widgets;

/**
 * Told when the splash dialog has closed.
 */
public interface SplashCallback {
    /**
     * Called on the main thread, after the dialog is dismissed.
     */
    void onSplashFinished();
}
