/*
 * Reads a jsoup figure element once: the first a element's href, the absolute src of the first
 * img, and the first figcaption rendered as styled text. Each value is null when its element is
 * absent. HtmlTableView finds this span on a bracket-wrapped cell line, builds a figure view from
 * these values and opens the link when the view is tapped.
 */
package com.velvilor.medpage.utils.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

import com.velvilor.medpage.utils.html.HtmlTableParserKt;

import org.jsoup.nodes.Element;

/**
 * Draws nothing and takes no space; only carries the link, image and caption of a figure element.
 */
public final class FigureSpan extends ReplacementSpan {
    private final String link;
    private final String imageUrl;
    private final Spannable caption;

    /**
     * Only the three extracted values are kept; the element itself is not stored.
     */
    public FigureSpan(Element figureElement) {
        this.link = HtmlTableParserKt.getFirstLinkHref(figureElement);
        this.imageUrl = HtmlTableParserKt.getImageSrc(figureElement);
        this.caption = HtmlTableParserKt.getCaptionText(figureElement);
    }

    public final String getLink() {
        return link;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final Spannable getCaption() {
        return caption;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }
}
