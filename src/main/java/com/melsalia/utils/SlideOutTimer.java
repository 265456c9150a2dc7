/*
 * CountDownTimer used as a one-shot 1.5 second delay. The interval equals the total time, and
 * onTick is empty. onFinish slides the view up by its own height over 200 ms.
 */
package com.melsalia.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutTimer extends CountDownTimer {
    /**
     * The listener that started this timer; nothing here reads it.
     */
    final SlideOutAnimListener outer;
    private final View view;

    SlideOutTimer(SlideOutAnimListener outer, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.view = view;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        animation.setDuration(200);
        // Fill-after keeps the view drawn at the shifted position after the animation ends. Its
        // layout position and visibility are unchanged, so it still takes touches where it was
        // laid out.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
