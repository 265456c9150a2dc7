/*
 * Shows the message as a long toast when run, then posts a ToastCanceller that hides it 2000 ms
 * later; run needs a thread with a Looper, because the no-argument Handler binds to the calling
 * thread's Looper.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

class DelayedToast implements Runnable {
	private final Activity activity;
	private final String message;

	DelayedToast(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast toast;
		toast = Toast.makeText(activity, this.message, Toast.LENGTH_LONG);
		toast.show();

		new Handler().postDelayed(new ToastCanceller(this, toast), 2000L);
	}

}
