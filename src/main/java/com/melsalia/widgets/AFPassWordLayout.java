/*
 * Combines a password EditText with a toggle image that switches between masked and plain text.
 * The layout is inflated into this LinearLayout. The shown flag records the current mode, so each
 * tap flips it and updates both the text transformation and the button icon.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsalia.utils.ResourceUtil;

/**
 * A password input with a button that shows or hides what is typed (layout
 * af_layout_password_edit).
 */
public class AFPassWordLayout extends LinearLayout implements View.OnClickListener {
    private EditText input;
    private ImageView showButton;
    /**
     * Starts false, matching the masked input the field begins with.
     */
    private boolean shown;

    public AFPassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "af_layout_password_edit"), this, true);
        input = (EditText) findViewById(ResourceUtil.getViewId(context, "af_layout_password_edit_input"));
        showButton = (ImageView) findViewById(ResourceUtil.getViewId(context, "af_layout_password_edit_btn_show"));
        showButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        shown = !shown;
        // HideReturnsTransformationMethod shows the typed characters; PasswordTransformationMethod
        // masks them again.
        input.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        showButton.setImageResource(ResourceUtil.getDrawableId(getContext(),
                shown ? "af_password_visible" : "af_password_unvisible"));
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        input.setSelection(input.length());
    }

    public String getPassword() {
        return input.getText().toString();
    }

    public EditText getPasswordInput() {
        return input;
    }

    public void focusInput() {
        input.requestFocus();
    }
}
