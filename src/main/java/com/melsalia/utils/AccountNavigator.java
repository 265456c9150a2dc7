/*
 * Shows a welcome banner carrying the user name, inflated by resource name. It goes into the
 * activity's decor view when an activity is at hand, or into a system overlay window when only a
 * context is. Both paths share inflate and the 200 ms slide-in, then give the banner to an
 * animation listener that handles what follows the slide-in.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The welcome banner after a login (layout af_layout_welcome_tips): it slides down from the top,
 * stays for 1.5 s and slides up again.
 */
public class AccountNavigator {

    /** Over the activity's own content. */
    public static void showForActivity(Activity activity, String username) {
        View banner = inflate(activity, username);
        // WRAP_CONTENT with TOP and CENTER_HORIZONTAL gravity places the banner at the top middle
        // of the decor view, which is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(banner, params);
        Animation slideIn = slideIn();
        // The listener is attached before startAnimation so it is sure to see the slide-in end.
        slideIn.setAnimationListener(new SlideOutAnimListener(banner));
        banner.startAnimation(slideIn);
    }

    /** Without an activity: in an overlay window, which is removed when the banner has gone. */
    public static void showForContext(Context context, String username) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View banner = inflate(context, username);
        // From API 26 (O) the overlay type must be TYPE_APPLICATION_OVERLAY, with TYPE_PHONE
        // before that. Either type needs the draw-over-other-apps permission, or the system
        // refuses addView.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE in the params above keeps key input going to the window below, and
        // TRANSLUCENT lets the layout's transparent parts show through.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(banner, params);
        Animation slideIn = slideIn();
        // The window manager goes to the listener because, on this path, the banner lives in its
        // own window, which must be removed from the manager.
        slideIn.setAnimationListener(new HideAnimListener(banner, windowManager, banner));
        banner.startAnimation(slideIn);
    }

    private static View inflate(Context context, String username) {
        // Ids come from ResourceUtil, so a layout or view name missing from the app gives id 0,
        // and then inflation or setText fails.
        View banner = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "af_layout_welcome_tips"), null);
        TextView name = (TextView) banner.findViewById(ResourceUtil.getViewId(context, "af_welcome_username_tv"));
        name.setText(username);
        return banner;
    }

    private static Animation slideIn() {
        // Y moves from -1 to 0 of the banner's own height, so it starts fully above its place and
        // slides down into it; X stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(200);
        return animation;
    }
}
