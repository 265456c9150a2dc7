/*
 * A full-screen splash that picks a landscape or portrait drawable from the orientation at
 * construction. show posts the dialog itself to the main looper, and two seconds later run
 * dismisses it and calls the listener.
 */
package com.melsalia.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melsalia.utils.ResourceUtil;

/**
 * Shows the splash picture of the screen's orientation for two seconds, then closes and tells its
 * listener.
 */
public class SplashDialog extends Dialog implements Runnable {
    private static final long SHOW_MILLIS = 2000L;
    private SplashCallback listener;

    public SplashDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "AF_SplashDialog"));
        // The orientation is read once, so rotating while the dialog is up does not change the
        // picture.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ImageView splash = new ImageView(activity);
        splash.setImageResource(ResourceUtil.getDrawableId(activity, landscape ? "af_splash_joy_h" : "af_splash_joy_v"));
        setContentView(splash);
        // The back key and outside touches cannot close it, so normally the timed run ends it.
        setCancelable(false);
    }

    public void setListener(SplashCallback listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Each show call posts one delayed run, so showing twice calls the listener twice.
        new Handler(Looper.getMainLooper()).postDelayed(this, SHOW_MILLIS);
    }

    @Override
    public void run() {
        dismiss();
        // The listener is read only when the delay expires, so one set after show is still called.
        if (listener != null) {
            listener.onSplashFinished();
        }
    }
}
