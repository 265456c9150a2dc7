package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the SDK's panels from the screen: nine tenths of its short side wide, and as high as that
 * width allows on the long side's remaining room.
 */
public class ScreenLayoutUtils {
    private static int panelWidth;
    private static int panelHeight;

    /** Works the panel size out once, at SDK init. */
    public static void computeLayoutSizes(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Using the smaller side makes the size the same in portrait and landscape.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        panelWidth = shortSide * 9 / 10;
        // For 1080x1920, shortSide is 1080, the width is 972 and the height is min(729, 972) =
        // 729.
        panelHeight = Math.min(panelWidth * 3 / 4, shortSide * 9 / 10);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Gives an account page its panel width. */
    public static void setLinearLayoutSize(Activity activity, View view) {
        resize(activity, view, false);
    }

    /** Gives the notice panel its width and height. */
    public static void sizeViewLayout(Context context, View view) {
        resize(context, view, true);
    }

    private static void resize(Context context, View view, boolean withHeight) {
        // 0 means the size has not been computed yet, so a resize before SDK init computes it
        // here.
        if (panelWidth == 0) {
            computeLayoutSizes(context);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params yet, for example one not added to a parent, is left
        // unchanged.
        if (params == null) {
            return;
        }
        params.width = panelWidth;
        if (withHeight) {
            params.height = panelHeight;
        }
        view.setLayoutParams(params);
    }
}
