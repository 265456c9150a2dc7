/*
 * Touch listener for a TextView that makes ClickableSpans in its text respond to taps. It maps the
 * touch point to a character offset and consumes down and up events that land on a span, firing
 * the first span's onClick on the up event. Other touches return false so the view handles them as
 * usual.
 */
package com.melsalia.listener;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkMovementMethodOverride implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener must be attached to a TextView, or this cast throws.
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (text instanceof Spanned) {
            Spanned buffer = (Spanned)text;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
               int x = (int) event.getX();
               int y = (int) event.getY();
               // Converts view coordinates to layout coordinates: for example x=50 with 12 px left
               // padding and scrollX 0 gives 38.
               x -= widget.getTotalPaddingLeft();
               y -= widget.getTotalPaddingTop();
               x += widget.getScrollX();
               y += widget.getScrollY();
               Layout layout = widget.getLayout();
               int line = layout.getLineForVertical(y);
               int off = layout.getOffsetForHorizontal(line, x);
               ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
               if (link.length != 0) {
                  if (action == MotionEvent.ACTION_UP) {
                     link[0].onClick(widget);
                  }
                  // Consuming ACTION_DOWN as well lets the matching ACTION_UP reach this listener.
                  return true;
               }
            }
        }
        return false;
    }
}
