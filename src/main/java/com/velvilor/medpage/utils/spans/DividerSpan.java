/*
 * Draws a rule 2 pixels thick, in the paint's color, from the span's x to the canvas's right edge
 * at the top of the line.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class DividerSpan extends ReplacementSpan {
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawRect(x, top, (float) canvas.getWidth(), top + 2, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A width of 0 means the rule pushes no text aside; it is drawn over the line.
        return 0;
    }
}
