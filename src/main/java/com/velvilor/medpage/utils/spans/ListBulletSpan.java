/*
 * The level sets both the marker shape and the indent. setNumber switches to a numbered marker and
 * widens the indent step from 16 dp to 24 dp. Both the reserved margin and the drawing x grow with
 * level, so deeper lists move right. Level starts at 1, and nextLevel adds one but returns the
 * value from before the increase.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.velvilor.medpage.extensions.ResourcesKt;

import java.util.Arrays;
import java.util.Locale;

/**
 * Draws a list marker in the leading margin: a number when one is set, otherwise a
 * circle, ring or square depending on the nesting level.
 */
public final class ListBulletSpan implements LeadingMarginSpan {

    public static final Companion Companion = new Companion();
    /**
     * Shared by every instance and computed once, when the class loads.
     */
    private static final int bulletRadius = ResourcesKt.dpToPx(4);

    private int level;
    private int number;
    private int indentWidth;

    public ListBulletSpan() {
        this(1);
    }

    public ListBulletSpan(int level) {
        this.level = level;
        // -1 means unnumbered. Numbers are drawn only when above 0, so setNumber(0) still draws a
        // shape.
        this.number = -1;
        indentWidth = ResourcesKt.dpToPx(16);
    }

    public final int nextLevel() {
        return level++;
    }

    public final void setNumber(int number) {
        this.number = number;
        indentWidth = ResourcesKt.dpToPx(24);
    }

    public final int getLevel() {
        return level;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Only a paragraph's first line gets a marker; wrapped lines get the margin without one.
        if (!first) {
            return;
        }

        // The paint is the one used for the text, so its style is saved here and restored at the
        // end.
        Paint.Style style = p.getStyle();

        // With bulletRadius 4, indentWidth 16, x 0 and dir 1, level 2 gives 16 + 0 + 4 = 20. A dir
        // of -1 mirrors the position for right-to-left text.
        int bulletX = (level - 1) * indentWidth * dir + x + bulletRadius * dir;
        float centerY = (top + bottom) / 2f;

        if (number > 0) {
            // The number starts at the marker's left edge, so 3 prints "3." at bulletX minus the
            // radius.
            String format = String.format(Locale.US, "%d.", Arrays.copyOf(new Object[]{number}, 1));
            c.drawText(format,bulletX - bulletRadius, baseline, p);
        } else {
            // Level 1 and any level above 3 fall through to the filled circle.
            switch (level) {
                case 2:
                    p.setStyle(Paint.Style.STROKE);
                    c.drawCircle(bulletX, centerY, bulletRadius, p);
                    break;
                case 3:
                    p.setStyle(Paint.Style.FILL);
                    // The square starts at bulletX and extends two radii to its right, while the
                    // circles are centred on bulletX.
                    c.drawRect(bulletX, centerY - bulletRadius, bulletX + bulletRadius * 2, centerY + bulletRadius, p);
                    break;
                default:
                    p.setStyle(Paint.Style.FILL);
                    c.drawCircle(bulletX, centerY, bulletRadius, p);
                    break;
            }
        }

        p.setStyle(style);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // With radius 4 and indent 16, level 1 reserves 8 + 16 = 24 and level 2 reserves 40.
        return 2 * bulletRadius + indentWidth * level;
    }

    public static final class Companion {
        private Companion() {}
    }
}
