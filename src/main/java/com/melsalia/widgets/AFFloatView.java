/*
 * Shows the SDK's floating button as an overlay window owned by a Service, and lets callers move
 * it between the left and right screen edges or hide it. The constructor inflates the views and
 * builds the window parameters once. setState changes the gravity, and refresh then redraws the
 * icon on the main thread. show and hide add or remove the single root view, guarded by the
 * showing flag. The chosen edge and the red-dot flag in SdkGlobals together pick the icon
 * drawable.
 */
package com.melsalia.widgets;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.ResourceUtil;

/**
 * The floating button (layout af_layout_float) in an overlay window at the screen's left or right
 * edge. A tap opens its menu, whose entry opens the user center; the icon shows the red dot while
 * SdkGlobals.showRedDot is set.
 */
public class AFFloatView implements View.OnClickListener {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View root;
    private final ImageView logo;
    private final View menu;
    /**
     * Bound to the main looper so refresh can be called from any thread and still touch the
     * ImageView on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private int state = AFConfig.FLOAT_LEFT;
    /**
     * True exactly while root is attached to windowManager. It prevents adding the same view twice
     * or removing one that is not attached, both of which WindowManager rejects with an exception.
     */
    private boolean showing;

    public AFFloatView(Service service) {
        context = service;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        root = LayoutInflater.from(service).inflate(ResourceUtil.getLayoutId(service, "af_layout_float"), null);
        logo = (ImageView) root.findViewById(ResourceUtil.getViewId(service, "af_float_iv_logo"));
        menu = root.findViewById(ResourceUtil.getViewId(service, "af_float_ll_menu"));
        logo.setOnClickListener(this);
        root.findViewById(ResourceUtil.getViewId(service, "af_float_ll_usercenter")).setOnClickListener(this);
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 (API 26); older releases
        // use TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input going to the window underneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Applies the stored location, which sets the gravity and icon before show is ever called.
        // A stored hide value leaves the view detached.
        setState(SdkGlobals.floatViewLocation);
    }

    @Override
    public void onClick(View v) {
        // The logo toggles the menu. Every other registered click, which here is only the
        // user-center entry, closes the menu and opens the user center.
        if (v == logo) {
            menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
            AFSDK.instance().openUserCenter(context);
        }
    }

    public void show() {
        // In the hidden state show does nothing, so a caller must setState to an edge first.
        if (!showing && state != AFConfig.FLOAT_HIDE) {
            windowManager.addView(root, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(root);
            showing = false;
        }
    }

    public void destroy() {
        hide();
    }

    public boolean isShowing() {
        return showing;
    }

    /** 1 at the left edge, 2 at the right, 3 hidden. */
    public void setState(int state) {
        this.state = state;
        // Hiding returns before refresh, so the icon keeps the last edge's drawable until the next
        // visible state.
        if (state == AFConfig.FLOAT_HIDE) {
            hide();
            return;
        }
        params.gravity = (state == AFConfig.FLOAT_RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        // Only an attached view can be relaid out; a detached one picks up the new gravity when
        // show adds it.
        if (showing) {
            windowManager.updateViewLayout(root, params);
        }
        refresh();
    }

    /** Shows the icon of the current edge, with the red dot if it is asked for; any thread. */
    public void refresh() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // With FLAG_RIGHT and showRedDot set, this loads af_float_right_news; with
                // FLOAT_LEFT and no red dot, it loads af_float_left. Any state other than the
                // right edge uses the left icons.
                String side = state == AFConfig.FLOAT_RIGHT ? "af_float_right" : "af_float_left";
                logo.setImageResource(ResourceUtil.getDrawableId(context, SdkGlobals.showRedDot ? side + "_news" : side));
            }
        });
    }
}
