/*
 * Keeps an activity's content view sized to the area left visible above the soft keyboard. attach
 * creates an instance that registers a global layout listener on the first child of the content
 * frame. On each layout pass, adjustContentHeight compares the window's visible frame height with
 * the root view height and sets that child's layout height.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardLayoutFixer {
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height runs the adjustment.
     */
    private int lastVisibleHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardLayoutFixer(Activity activity) {
        // setContentView must already have run; the content FrameLayout's first child is the view
        // that gets resized.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // Later passes change this same params object and then request layout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void adjustContentHeight() {
        int currentVisibleHeight = getVisibleHeight();

        // Without this guard, each requestLayout below would trigger another global layout and
        // another adjustment with an unchanged height.
        if (currentVisibleHeight != lastVisibleHeight) {
            int totalHeight = contentView.getRootView().getHeight();
            final int heightDiff = totalHeight - currentVisibleHeight;
            // 遮挡超过四分之一时视为软键盘弹出，缩小内容高度
            if (heightDiff > (totalHeight / 4)) {
                // Example: root 1920, visible 1100, so diff 820 > 480 and the height becomes 1100.
                // With visible 1800, diff 120 ≤ 480, so the else branch restores 1920.
                contentLayoutParams.height = totalHeight - heightDiff;
            } else {
                contentLayoutParams.height = totalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.bottom - visibleDisplayFrame.top;
    }

    /**
     * The instance is reachable through the listener registered on the view tree, so no reference
     * needs to be stored.
     */
    public static void attach(Activity activity) {
        new KeyboardLayoutFixer(activity);
    }
}
