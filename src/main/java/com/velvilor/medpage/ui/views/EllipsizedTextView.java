/*
 * A text view that, after each layout, cuts its text so it ends two lines above the line at its
 * bottom edge, then pads the end with ten newlines.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class EllipsizedTextView extends AppCompatTextView {

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int line = getLayout().getLineForVertical(bottom - top);
        if (line > 2) {
            CharSequence text = getText();
            int lineEnd = getLayout().getLineVisibleEnd(line - 2);
            String cut = text.subSequence(0, lineEnd) + "\n\n\n\n\n\n\n\n\n\n";
            // Setting text here starts another layout pass, so only set it when it changes.
            if (!cut.contentEquals(text)) {
                setText(cut);
            }
        }
    }
}
