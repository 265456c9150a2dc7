/*
 * When the animation it listens to ends, starts a HideTimer that after 1.5 seconds slides the view
 * up, hides it and removes the overlay view from the WindowManager. Only onAnimationEnd acts; the
 * other callbacks are empty.
 */
package com.melsalia.utils;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class HideAnimListener implements Animation.AnimationListener {
    private final View view;
    private final WindowManager windowManager;
    private final View overlayView;

    HideAnimListener(View view, WindowManager windowManager, View overlayView) {
        this.view = view;
        this.windowManager = windowManager;
        this.overlayView = overlayView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Both timer arguments are 1500 ms, so the timer acts once, through onFinish.
        new HideTimer(this, 1500, 1500, view, windowManager, overlayView).start();
    }

}
