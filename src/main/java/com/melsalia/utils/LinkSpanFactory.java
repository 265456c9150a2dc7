/*
 * Builds a SpannableString in which one range of the text is a red, underlined clickable link
 * whose clicks go to the given listener.
 */
package com.melsalia.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public class LinkSpanFactory {
	public static SpannableString createLinkText(View.OnClickListener listener, String text, int start, int end) {
		SpannableString sbText = new SpannableString(text);

		// All three spans cover the same [start, end) range, so for "Read terms" with start 5 and
		// end 10 only "terms" becomes the link; the range must lie inside the text or setSpan
		// throws, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from widening the
		// link.
		sbText.setSpan(new ClickableLinkSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sbText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 下划线
		sbText.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sbText;
	}
	
}
