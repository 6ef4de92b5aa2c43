package com.velvilor.medpage.utils.html;

import android.text.SpannableStringBuilder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public final class HtmlToSpannable {
    private final Element body;

    public HtmlToSpannable(String raw) {
        // non-breaking spaces become plain spaces, asterisks become bullets, then surrounding whitespace is trimmed
        final String text = raw.replace("&nbsp;", " ").replace("*", "&#8226;").trim();
        // Only the body of the parsed document is kept, so the wrapper elements that
        // parseBodyFragment adds are not rendered.
        this.body = Jsoup.parseBodyFragment(text).body();
        Elements spans = this.body.getElementsByTag("span");
        for (Element span : spans) {
            span.unwrap();
        }
        Elements divs = this.body.getElementsByTag("div");
        for (Element div : divs) {
            div.unwrap();
        }
    }

    /**
     * Uses the element as given, without the &nbsp;, asterisk and trim handling of the string
     * constructor.
     */
    public HtmlToSpannable(Element body) {
        this.body = body;
    }

    /**
     * Each call starts a new renderer and walks the whole body again, returning a new builder.
     */
    public final SpannableStringBuilder toSpannable() {
        SpannableHtmlRenderer renderer = new SpannableHtmlRenderer();
        NodeTraversor.traverse((NodeVisitor) renderer, (Node) this.body);
        return renderer.getText();
    }
}
