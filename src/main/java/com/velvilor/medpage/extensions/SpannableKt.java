/*
 * Replaces every URLSpan in a Spannable with a NoUnderlineUrlSpan carrying the same URL over the
 * same range.
 */
package com.velvilor.medpage.extensions;

import android.text.Spannable;
import android.text.style.URLSpan;

import com.velvilor.medpage.utils.spans.NoUnderlineUrlSpan;

public final class SpannableKt {
    public static final void replaceUrlSpans(Spannable $receiver) {
        // getSpans returns an array, so removing spans inside the loop does not disturb iteration.
        for (URLSpan span : $receiver.getSpans(0, $receiver.length(),
                URLSpan.class)) {
            int start = $receiver.getSpanStart(span);
            int end = $receiver.getSpanEnd(span);
            // Start and end are read before removal, because a removed span no longer reports its
            // position.
            $receiver.removeSpan(span);
            $receiver.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, 0);
        }
    }
}
