/*
 * One-shot delay that ends a shown overlay: on finish it starts a 200 ms upward slide of the view,
 * sets the view GONE and removes overlayView from the window manager. overlayView must currently
 * be added to that WindowManager, or removeView throws.
 */
package com.melsalia.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class HideTimer extends CountDownTimer {
    /**
     * The listener that started this timer; nothing here reads it.
     */
    final HideAnimListener outer;
    private final View view;
    private final WindowManager windowManager;
    private final View overlayView;

    HideTimer(HideAnimListener outer, long millisInFuture, long countDownInterval, View view, WindowManager windowManager, View overlayView) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.view = view;
        this.windowManager = windowManager;
        this.overlayView = overlayView;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // X stays at 0 while Y goes from 0 to -1 of the view's own height, so the view moves up by
        // exactly its height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
        windowManager.removeView(overlayView);
    }
}
