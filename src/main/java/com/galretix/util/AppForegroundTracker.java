/*
 * Tracks whether the app has a resumed activity and tells registered listeners when that changes.
 * It uses a delayed check so that moving from one activity to the next does not look like leaving
 * the app. A single shared tracker registers itself for activity lifecycle callbacks: each pause
 * schedules a BackgroundCheckTask on a handler, and each resume cancels it. The foreground, paused
 * and listeners fields are package-visible because that task reads and changes them. One of the
 * static factories must run before getInstance can be used.
 */
package com.galretix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

	public static final String TAG = AppForegroundTracker.class.getName();

	/**
	 * Debounce in milliseconds. If activity A pauses and B resumes 100 ms later, the pending check
	 * is removed and no background event fires.
	 */
	public static final long BACKGROUND_DELAY = 500;

	private static AppForegroundTracker instance;

	boolean foreground = false, paused = true;

	/**
	 * Bound to the looper of the thread that constructs the tracker, so the delayed check runs on
	 * that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Copy-on-write, so listeners may be added or removed while a notification loop is iterating.
	 */
	List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();

	private Runnable pendingBackgroundCheck;

	public static AppForegroundTracker init(Application application) {
		// Later calls, even with another Application, return the first tracker without registering
		// again.
		if (instance == null) {
			instance = new AppForegroundTracker();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static AppForegroundTracker getOrCreate(Application application) {
		if (instance == null) {
			init(application);
		}
		return instance;
	}

	public static AppForegroundTracker getOrCreateFrom(Context context) {
		if (instance == null) {
			final Context appContext = context.getApplicationContext();
			if (appContext instanceof Application) {
				init((Application) appContext);
			} else {
				// Thrown when the context's application context is not an Application, so no
				// tracker can be registered.
				throw new IllegalStateException(
						"Foreground is not initialised and cannot obtain the Application object");
			}
		}
		return instance;
	}

	public static AppForegroundTracker getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"Foreground is not initialised - invoke at least once with parameterised init/get");
		}
		return instance;
	}

	public void addListener(ForegroundListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ForegroundListener listener) {
		listeners.remove(listener);
	}

	public boolean isForeground() {
		return foreground;
	}

	public boolean isBackground() {
		return !foreground;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		paused = true;
		// Only one check is pending at a time; a newer pause restarts the 500 ms window.
		if (pendingBackgroundCheck != null) {
			handler.removeCallbacks(pendingBackgroundCheck);
		}
		pendingBackgroundCheck = new BackgroundCheckTask(this);
		handler.postDelayed(pendingBackgroundCheck, BACKGROUND_DELAY);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		paused = false;
		// Listeners hear about the foreground only on the move from background, not on every
		// resume.
		boolean wasBackground = !foreground;
		foreground = true;

		if (pendingBackgroundCheck != null) {
			handler.removeCallbacks(pendingBackgroundCheck);
		}

		if (wasBackground) {
			for (ForegroundListener listener : listeners) {
				// A failing listener is logged and skipped so the remaining listeners are still
				// notified.
				try {
					listener.onBecameForeground();
				} catch (Exception e) {
					Log.w(TAG, "Listener threw exception!", e);
				}
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}
}
