/*
 * A compound view for one pay option. The constructor inflates the item layout and copies the
 * android:src and android:text resource references from the placing XML onto the icon and name. It
 * then makes the whole row clickable.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;

/**
 * One pay way of the pay page (layout af_pay_payway_item): its icon, from the android:src of the
 * layout that places it, and its name, from android:text.
 */
public class AFPayWayItemLayout extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final ImageView icon;

    public AFPayWayItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "af_pay_payway_item"), this, true);
        icon = (ImageView) findViewById(ResourceUtil.getViewId(context, "af_pay_icon_item"));
        TextView name = (TextView) findViewById(ResourceUtil.getViewId(context, "af_pay_payway_text"));
        // Each is 0 when attrs is null, when the attribute is absent, or when it holds a literal
        // value instead of a resource reference. A 0 skips the matching setter below.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (src != 0) {
            icon.setImageResource(src);
        }
        if (text != 0) {
            name.setText(text);
        }
        // Makes the row itself respond to touches even before a click listener is attached.
        setClickable(true);
    }

    /**
     * Replaces whatever icon the android:src attribute supplied.
     */
    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }
}
