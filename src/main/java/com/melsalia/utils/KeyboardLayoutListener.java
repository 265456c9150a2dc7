/*
 * Forwards every global layout pass of the watched view tree to its KeyboardLayoutFixer, which
 * decides whether to resize.
 */
package com.melsalia.utils;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardLayoutFixer owner;

    KeyboardLayoutListener(KeyboardLayoutFixer owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustContentHeight();
    }
}
