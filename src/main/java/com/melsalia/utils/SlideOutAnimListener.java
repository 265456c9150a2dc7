/*
 * When the animation it listens to ends, starts a SlideOutTimer that slides the view up after 1.5
 * seconds. Unlike HideAnimListener, it neither hides the view nor removes any window.
 */
package com.melsalia.utils;

import android.view.View;
import android.view.animation.Animation;

class SlideOutAnimListener implements Animation.AnimationListener {
    private final View view;

    SlideOutAnimListener(View view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        new SlideOutTimer(this, 1500, 1500, view).start();
    }

}
