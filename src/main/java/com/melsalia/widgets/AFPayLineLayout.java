/*
 * A compound view for one label-and-value row. The constructor inflates the row layout into itself
 * and copies the android:text resource from the placing XML onto the left label. Callers then fill
 * and colour the right value and may drop the right padding view.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtil;

/**
 * One line of the pay page (layout af_layout_payinfo_line): its label, from the android:text of
 * the layout that places it, and its value on the right.
 */
public class AFPayLineLayout extends LinearLayout {
    /**
     * getAttributeResourceValue looks attributes up by namespace, so the standard Android
     * namespace is needed to read android:text from this custom view's attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final TextView rightInfo;
    private final View rightPadding;

    public AFPayLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "af_layout_payinfo_line"), this, true);
        TextView leftInfo = (TextView) findViewById(ResourceUtil.getViewId(context, "af_layout_payinfo_line_leftinfo"));
        rightInfo = (TextView) findViewById(ResourceUtil.getViewId(context, "af_layout_payinfo_line_rightinfo"));
        rightPadding = findViewById(ResourceUtil.getViewId(context, "af_layout_payinfo_line_rightpadding"));
        // Gives 0 when attrs is null, when android:text is absent, or when it holds literal text
        // rather than a resource reference. In those cases the label keeps the layout's own text.
        int label = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (label != 0) {
            leftInfo.setText(label);
        }
    }

    public void setRightInfo(String info) {
        rightInfo.setText(info);
    }

    public void setRightInfoColor(int color) {
        rightInfo.setTextColor(color);
    }

    public void hideRightPadding() {
        // GONE rather than INVISIBLE, so the padding view takes no space at all.
        rightPadding.setVisibility(View.GONE);
    }
}
