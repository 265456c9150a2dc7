package com.melsalia.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Hands a click on the spanned text to the listener.
 */
class ClickableLinkSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    ClickableLinkSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener must not be null. A TextView needs a movement method such as
        // LinkMovementMethod for clicks to arrive here.
        listener.onClick(widget);
    }
}
