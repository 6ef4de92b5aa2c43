/*
 * Turns a jsoup table element into an HtmlTable once, at construction, and exposes it.
 * HtmlTableView looks for this span on a bracket-wrapped cell line and shows the table as a nested
 * HtmlTableView.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.velvilor.medpage.utils.html.HtmlTable;
import com.velvilor.medpage.utils.html.HtmlTableParserKt;

import org.jsoup.nodes.Element;

/**
 * Draws nothing and takes no space; only carries the parsed table.
 */
public final class TableSpan extends ReplacementSpan {
    private final HtmlTable table;

    public TableSpan(Element tableElement) {
        // All parsing happens here, so creating the span does the full work and getTable only
        // returns the result.
        this.table = HtmlTableParserKt.parseTable(tableElement);
    }

    public final HtmlTable getTable() {
        return table;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }
}
