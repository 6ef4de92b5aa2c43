package com.velvilor.medpage.utils;

import android.text.Html;

/** Turns the server's HTML snippets into display text, keeping their line breaks. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static CharSequence format(String html) {
        return Html.fromHtml(html.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
    }
}
