/*
 * Runnable that hides the toast it was given when it runs.
 */
package com.melsalia.utils;

import android.widget.Toast;

class ToastCanceller implements Runnable {
  private final Toast toast;

  ToastCanceller(DelayedToast delayedToast, Toast toast) {
    this.toast = toast;
  }

  public void run() {
    this.toast.cancel();
  }
}
