/*
 * Runnable posted after a pause. When it fires, it marks the tracker as background and notifies
 * listeners, unless an activity resumed in the meantime.
 */
package com.galretix.util;

import android.util.Log;

class BackgroundCheckTask implements Runnable {

	final AppForegroundTracker outer;

	BackgroundCheckTask(AppForegroundTracker outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Skips the event if a resume has cleared paused or the app is already marked background.
		if (outer.foreground && outer.paused) {
			outer.foreground = false;
			for (ForegroundListener listener : outer.listeners) {
				try {
					listener.onBecameBackground();
				} catch (Exception e) {
					Log.w(AppForegroundTracker.TAG, "Listener threw exception!", e);
				}
			}
		}
	}
}
