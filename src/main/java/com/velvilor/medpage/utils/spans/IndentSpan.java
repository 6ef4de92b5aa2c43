/*
 * Moves the first lines of a paragraph in by a fixed margin and leaves the rest at 0, drawing
 * nothing in the margin. Through LeadingMarginSpan2, the platform treats the first lineCount lines
 * as first lines. For example, lineCount 2 with margin 40 moves lines one and two in by 40 pixels.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public final class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
    private final int lineCount;
    private final int margin;

    public IndentSpan(int lineCount, int margin) {
        this.lineCount = lineCount;
        this.margin = margin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }
}
