/*
 * HtmlTableView checks a bracket-wrapped cell line for this span before table and figure spans,
 * and loads its URL as an image into the cell.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws nothing and takes no space; only carries a URL.
 */
public final class UrlSpan extends ReplacementSpan {
    private final String url;

    public UrlSpan(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }
}
