/*
 * Handles taps on spans in a TextView. On ACTION_UP it finds the character under the finger and
 * acts on the first matching span, checking span types in a fixed order. A tap with no span under
 * it, and every other touch action, falls through to LinkMovementMethod. Links and figures open
 * through IntentHelper with the host context, taken from the given Context or otherwise from the
 * fragment's activity.
 */
package com.velvilor.medpage.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velvilor.medpage.utils.html.HtmlTableView;
import com.velvilor.medpage.utils.spans.FigureSpan;
import com.velvilor.medpage.utils.spans.TableSpan;
import com.velvilor.medpage.utils.spans.UrlSpan;

/**
 * Taps on the text's spans: a link opens its page, a figure its link or image, a table opens in
 * a dialog of its own; other clickable spans (URIs, key concepts) handle the tap themselves.
 */
public class LinkClickMovementMethod extends LinkMovementMethod {
    /**
     * Exactly one of context and fragment is set, depending on which constructor was used.
     */
    private final Context context;
    private final Fragment fragment;

    public LinkClickMovementMethod(Context context) {
        this.context = context;
        this.fragment = null;
    }

    /** The fragment's activity is taken at tap time. */
    public LinkClickMovementMethod(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        Layout layout = widget.getLayout();
        // Touch coordinates become layout coordinates: x 120 with 16 px left padding and no scroll
        // gives 104.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        Context host = context != null ? context : fragment.getActivity();
        // A detached fragment has no activity, so the tap is reported as not handled.
        if (host == null) {
            return false;
        }
        for (UrlSpan span : buffer.getSpans(offset, offset, UrlSpan.class)) {
            IntentHelper.INSTANCE.openUrl(span.getUrl(), host);
            return true;
        }
        for (FigureSpan span : buffer.getSpans(offset, offset, FigureSpan.class)) {
            // The figure's link wins over its image URL; with neither, the tap is still consumed.
            String target = span.getLink() != null ? span.getLink() : span.getImageUrl();
            if (target != null) IntentHelper.INSTANCE.openUrl(target, host);
            return true;
        }
        for (TableSpan span : buffer.getSpans(offset, offset, TableSpan.class)) {
            HtmlTableView table = new HtmlTableView(host);
            table.setHtmlTable(span.getTable());
            new AlertDialog.Builder(host).setView(table).setPositiveButton(android.R.string.ok, null).show();
            return true;
        }
        // This is reached only when none of the three span types above matched at this offset.
        for (ClickableSpan span : buffer.getSpans(offset, offset, ClickableSpan.class)) {
            span.onClick(widget);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
