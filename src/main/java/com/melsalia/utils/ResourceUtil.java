/*
 * Turns a resource name plus a type into an id with Resources.getIdentifier, searching the
 * context's own package; each public method fixes one type. For example, getLayoutId(context,
 * "af_layout_welcome_tips") looks up layout/af_layout_welcome_tips and returns 0 if the app has no
 * such resource.
 */
package com.melsalia.utils;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's own package, 0 when there is none.
 */
public class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        // The package name comes from the context, so the lookup finds the host app's resources
        // rather than a library's R class.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    /**
     * Named differently from its siblings, but it likewise returns a style id, or 0 when the name
     * is missing.
     */
    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }
}
