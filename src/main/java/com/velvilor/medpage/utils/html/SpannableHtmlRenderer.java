/*
 * Walks a jsoup tree as a NodeVisitor and builds one SpannableStringBuilder with Android styling
 * spans. head records the builder length for an element's depth in spanStarts, and may add a line
 * break or an opening quote. tail appends text nodes and closes an element by spanning from that
 * recorded start to the current end. Figures, tables, images and dividers become placeholder text
 * carrying a span, iframes become a tap-here link line, and list items get bullet spans that
 * ordered lists later number. maxDepth, set on figure and table, makes both callbacks skip the
 * element's descendants until its own tail.
 */
package com.velvilor.medpage.utils.html;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseIntArray;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.spans.DividerSpan;
import com.velvilor.medpage.utils.spans.FigureSpan;
import com.velvilor.medpage.utils.spans.ListBulletSpan;
import com.velvilor.medpage.utils.spans.NoUnderlineUrlSpan;
import com.velvilor.medpage.utils.spans.TableSpan;
import com.velvilor.medpage.utils.spans.UriSpan;
import com.velvilor.medpage.utils.spans.UrlSpan;

import java.util.Arrays;
import java.util.Iterator;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public final class SpannableHtmlRenderer implements org.jsoup.select.NodeVisitor {
    /**
     * Text gathered across all visited nodes; getText hands out this same instance.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Maps a depth to the builder offset where the element open at that depth began. This works
     * because an element's head and tail get the same depth, and a sibling at that depth only
     * opens after the previous sibling's tail. A missing key reads as 0.
     */
    private final SparseIntArray spanStarts = new SparseIntArray();
    /**
     * Nodes deeper than this are ignored. 1000 is the resting value, restored once a skipped
     * subtree ends.
     */
    private int maxDepth = 1_000;

    public final SpannableStringBuilder getText() {
        return builder;
    }

    private final void markStart(int depth) {
        this.spanStarts.put(depth, this.builder.length());
    }

    /**
     * Puts every span on the same range; empty ranges are dropped by setSpanIfNonEmpty.
     */
    private final void applySpan(int start, int end, Object... spans) {
        Object[] arr = spans;
        int count = arr.length;

        for (int index = 0; index < count; ++index) {
            Object span = arr[index];
            this.setSpanIfNonEmpty(span, start, end);
        }

    }

    /**
     * Reads the start that markStart recorded for this depth, so head must have called markStart
     * at the same depth. Deleting the key lets the next sibling record its own start.
     */
    private final void closeSpans(int depth, Object... spans) {
        int start = this.spanStarts.get(depth);
        int end = this.builder.length();
        this.applySpan(start, end, Arrays.copyOf(spans, spans.length));
        this.spanStarts.delete(depth);
    }

    /**
     * 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later at either edge is not
     * absorbed. An empty element such as <b></b> leaves start equal to end and gets no span.
     */
    private final void setSpanIfNonEmpty(Object span, int start, int end) {
        if (end > start) {
            this.builder.setSpan(span, start, end, 33);
        }

    }

    /**
     * Turns an embed source into its own line of bold, tappable text carrying a UriSpan. A null,
     * blank or hostless source adds nothing.
     */
    private final void appendLink(String url) {
        CharSequence urlText = url;
        if (urlText == null || StringsKt.isBlank(urlText)) {
            return;
        }

        // protocol-relative sources get an explicit scheme
        Uri srcUri = Uri.parse(StringsKt.startsWith(url, "//", false) ? "https:" + url : url);
        String host = srcUri.getHost();
        if (host == null || host.length() == 0) {
            return;
        }
        CharSequence hostText = host;

        // The host is checked against four service names. Any other host produces "Tap here to see
        // content (" + host + ")".
        StringBuilder linkText = new StringBuilder("Tap here to ");
        String action;
        if (StringsKt.contains(hostText, (CharSequence) "youtube.com", false)) {
            action = "watch video (YouTube)";
        } else if (StringsKt.contains(hostText, (CharSequence) "vimeo.com", false)) {
            action = "watch video (Vimeo)";
        } else if (StringsKt.contains(hostText, (CharSequence) "soundcloud.com", false)) {
            action = "play audio (SoundCloud)";
        } else if (StringsKt.contains(hostText, (CharSequence) "flixel.com", false)) {
            action = "watch animation (Flixel)";
        } else {
            linkText.append("see content (");
            linkText.append(host);
            action = ")";
        }

        linkText.append(action);
        this.appendNewline();
        int start = this.builder.length();
        builder.append((CharSequence) linkText);
        this.applySpan(start, builder.length(), new Object[]{new UriSpan(srcUri), new StyleSpan(1)});
        this.appendNewline();
    }

    /**
     * Puts the placeholder on its own line, which lets HtmlSpanUtils.splitLines isolate it and
     * HtmlSpanUtils.isTag recognise it.
     */
    private final void appendSpannedText(String text, Object span) {
        this.appendNewline();
        int start = this.builder.length();
        builder.append((CharSequence) text);
        builder.setSpan(span, start, builder.length(), 33);
        this.appendNewline();
    }

    private final SpannableStringBuilder appendNewline() {
        return this.builder.append((CharSequence) "\r\n");
    }

    private final void setMaxDepth(int depth) {
        this.maxDepth = depth;
    }

    private final void endSpans(int depth, Object... spans) {
        int start = this.spanStarts.get(depth);
        int end = this.builder.length();
        this.applySpan(start, end, Arrays.copyOf(spans, spans.length));
        this.spanStarts.delete(depth);
    }

    /**
     * Runs at an li's tail, after the tails of any nested li, so bullet spans found in its range
     * belong to nested items.
     */
    private final void bulletListItem(int depth) {
        int start = this.spanStarts.get(depth);
        int end = this.builder.length();
        ListBulletSpan[] spans = builder.getSpans(start, end, ListBulletSpan.class);
        // An item with no nested items gets a single bullet over its whole range.
        if (spans.length == 0) {
            this.applySpan(start, end, new Object[]{new ListBulletSpan()});
            return;
        }

        // mark the positions already covered by nested list items
        boolean[] markedPositions = new boolean[end - start];
        for (ListBulletSpan span : spans) {
            int spanStart = builder.getSpanStart(span);
            int spanEnd = builder.getSpanEnd(span);

            // Example: a range of 6 characters with a nested span over offsets 3 to 5 marks
            // [F,F,F,T,T,T]. The loop below then bullets offsets 0 to 3 only.
            for (; spanStart < spanEnd; spanStart++) {
                markedPositions[spanStart - start] = true;
            }

            // A nested item moves one level deeper each time an enclosing li closes around it.
            span.nextLevel();
        }

        // give every uncovered run its own bullet
        int mark = -1;
        for (int i = 0; i < markedPositions.length; i++) {
            boolean filled = markedPositions[i];
            if (mark == -1 && !filled) {
                mark = i;
            } else if (mark > -1 && filled) {
                this.applySpan(mark + start, i + start, new Object[]{new ListBulletSpan()});
                mark = -1;
            }
        }
        // Covers an uncovered run that reaches the end of the item.
        if (mark > -1) {
            this.applySpan(mark + start, end, new Object[]{new ListBulletSpan()});
        }
    }

    /**
     * Runs at an ol's tail. The level comes from the first span getSpans returns, and defaults to
     * 1 when the list has no items.
     */
    private final void numberOrderedList(int depth) {
        ListBulletSpan[] rawSpans = this.builder.getSpans(this.spanStarts.get(depth), this.builder.length(), ListBulletSpan.class);
        Ref.IntRef levelRef = new Ref.IntRef();
        levelRef.element = 1;
        int counter = 0;
        if (rawSpans.length != 0) {
            levelRef.element = rawSpans[0].getLevel();
        }

        // number only the items on the level of this list
        Iterator spans = kotlin.sequences.SequencesKt.filter(kotlin.collections.ArraysKt.asSequence(rawSpans), new SpanTypeFilter(levelRef)).iterator();
        while (spans.hasNext()) {
            Object span = spans.next();
            // The numbers 1, 2, 3 follow the order in which getSpans returned the spans.
            ++counter;
            ((ListBulletSpan) span).setNumber(counter);
        }

        this.spanStarts.delete(depth);
    }

    /**
     * Reads the colour from the application resources through ServiceLocator on every call.
     */
    private final int resolveColor(int colorRes) {
        return ServiceLocator.getApp().getResources().getColor(colorRes);
    }

    @Override
    public void head(Node node, int depth) {
        // Inside a skipped figure or table subtree nothing is recorded.
        if (depth > this.maxDepth) {
            return;
        }
        if (node instanceof Element) {
            Element element = (Element) node;
            String tag = element.tagName();
            if (tag != null) {
                switch (tag) {
                    case "figure":
                    case "table":
                        // the whole element becomes one span, its children are skipped
                        this.setMaxDepth(depth);
                        return;
                    // These elements are handled only in tail, or not at all.
                    case "iframe":
                    case "hr":
                    case "td":
                    case "img":
                    case "body":
                    case "figcaption":
                        return;
                    // Button-type links start on a new line. Every link records its start for the
                    // NoUnderlineUrlSpan added in tail.
                    case "a": {
                        CharSequence type = node.attr("type");
                        if (type.length() > 0 && StringsKt.contains(type, (CharSequence) "button", false)) {
                            this.appendNewline();
                        }
                        this.markStart(depth);
                        return;
                    }
                    case "p":
                    case "br":
                        this.appendNewline();
                        return;
                    case "q":
                        // The start is recorded before the opening quote, so the quote falls
                        // inside the span.
                        this.markStart(depth);
                        this.builder.append((CharSequence) "\"");
                        return;
                    case "h1":
                    case "h2":
                    case "h3":
                    case "h4":
                    case "h5":
                    case "h6":
                    case "li":
                    case "blockquote":
                        this.appendNewline();
                        this.markStart(depth);
                        return;
                    case "strike":
                    case "strong":
                    case "b":
                    case "i":
                    case "s":
                    case "u":
                    case "em":
                    case "ol":
                    case "ul":
                    case "del":
                    case "ins":
                    case "sub":
                    case "sup":
                        this.markStart(depth);
                        return;
                    default:
                        break;
                }
            }

            // Only a log line is printed for an unlisted tag; its children are still visited and
            // rendered.
            System.out.println("no handler for " + element.tagName());
        }
    }

    @Override
    public void tail(Node node, int depth) {
        if (depth > this.maxDepth) {
            return;
        }
        // Reaching the tail of the figure or table that set maxDepth ends the skip, so its
        // placeholder below is rendered and later siblings are visited normally.
        if (depth == this.maxDepth) {
            this.maxDepth = 1_000;
        }

        if (node instanceof TextNode) {
            String text = ((TextNode) node).text();
            // Whitespace-only text nodes are dropped, so indentation between tags adds nothing;
            // visible spacing comes from the "\r\n" appended for block elements. Text is appended
            // in tail, which matches document order because text nodes have no children.
            if (!TextUtil.isBlankText(text)) {
                builder.append((CharSequence) text);
                return;
            }
        } else if (node instanceof Element) {
            Element element = (Element) node;
            String tagName = element.tagName();
            if (tagName != null) {
                switch (tagName) {
                    case "figure":
                        this.appendSpannedText("<figure>", new FigureSpan(element));
                        return;
                    case "table":
                        this.appendSpannedText("<table>", new TableSpan(element));
                        return;
                    case "iframe":
                        this.appendLink(node.attr("src"));
                        return;
                    case "a":
                        this.endSpans(depth, new Object[]{new NoUnderlineUrlSpan(node.attr("href"))});
                        return;
                    case "strike":
                    case "s":
                    case "del":
                        this.endSpans(depth, new Object[]{new StrikethroughSpan()});
                        return;
                    case "strong":
                    case "b":
                        // StyleSpan(1) is Typeface.BOLD; StyleSpan(2) below is Typeface.ITALIC.
                        this.endSpans(depth, new Object[]{new StyleSpan(1)});
                        return;
                    case "i":
                    case "em":
                        this.endSpans(depth, new Object[]{new StyleSpan(2)});
                        return;
                    case "u":
                    case "ins":
                        this.endSpans(depth, new Object[]{new UnderlineSpan()});
                        return;
                    case "sub":
                        this.endSpans(depth, new Object[]{new SubscriptSpan()});
                        return;
                    case "sup":
                        this.endSpans(depth, new Object[]{new SuperscriptSpan()});
                        return;
                    case "p":
                    case "br":
                    case "ul":
                        this.appendNewline();
                        return;
                    case "q":
                        // The closing quote is appended before endSpans, so the span covers both
                        // quotes.
                        this.builder.append((CharSequence) "\"");
                        this.endSpans(depth, new Object[]{new StyleSpan(2), new ForegroundColorSpan(this.resolveColor(R.color.quote)), new RelativeSizeSpan(1.2F)});
                        return;
                    case "h1":
                        // Headings differ only in weight, colour and size. The newline is appended
                        // after closeSpans, so the span ends with the heading text.
                        this.closeSpans(depth, new Object[]{new StyleSpan(1), new ForegroundColorSpan(this.resolveColor(R.color.h12)), new RelativeSizeSpan(1.3F), new ScaleXSpan(1.1F)});
                        this.appendNewline();
                        return;
                    case "h2":
                        this.closeSpans(depth, new Object[]{new ForegroundColorSpan(this.resolveColor(R.color.h12)), new RelativeSizeSpan(1.3F), new ScaleXSpan(1.1F)});
                        this.appendNewline();
                        return;
                    case "h3":
                        this.closeSpans(depth, new Object[]{new StyleSpan(1), new ForegroundColorSpan(this.resolveColor(R.color.h34)), new RelativeSizeSpan(1.1F)});
                        this.appendNewline();
                        return;
                    case "h4":
                        this.closeSpans(depth, new Object[]{new ForegroundColorSpan(this.resolveColor(R.color.h34)), new RelativeSizeSpan(1.1F)});
                        this.appendNewline();
                        return;
                    case "h5":
                        this.closeSpans(depth, new Object[]{new StyleSpan(1), new ForegroundColorSpan(this.resolveColor(R.color.h56))});
                        this.appendNewline();
                        return;
                    case "h6":
                        this.closeSpans(depth, new Object[]{new ForegroundColorSpan(this.resolveColor(R.color.h56))});
                        this.appendNewline();
                        return;
                    case "hr":
                        // The span covers only the last four characters, "<hr>", leaving the
                        // leading "\n" unstyled.
                        this.builder.append((CharSequence) "\n<hr>");
                        this.builder.setSpan(new DividerSpan(), this.builder.length() - 4, this.builder.length(), 33);
                        return;
                    case "li":
                        this.bulletListItem(depth);
                        return;
                    case "ol":
                        this.numberOrderedList(depth);
                        return;
                    case "img":
                        // absUrl resolves src against the node's base URI. jsoup returns an empty
                        // string when it cannot build an absolute URL.
                        this.appendSpannedText("<img>", new UrlSpan(node.absUrl("src")));
                        return;
                    case "blockquote":
                        // No trailing newline is added here; the newline that head writes before
                        // the blockquote separates it from the preceding text.
                        this.closeSpans(depth, new Object[]{new LeadingMarginSpan.Standard(16), new StyleSpan(2), new ForegroundColorSpan(this.resolveColor(R.color.quote)), new RelativeSizeSpan(1.2F)});
                        return;
                    case "td":
                    case "body":
                    case "figcaption":
                        return;
                    default:
                        break;
                }
            }

            System.out.println("no handler for " + tagName);
        }
    }

    // keeps only the list item spans on the given level
    static final class SpanTypeFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        /**
         * Shared with numberOrderedList, which sets the level before iterating the filtered
         * sequence.
         */
        final Ref.IntRef typeRef;

        SpanTypeFilter(Ref.IntRef typeRef) {
            super(1);
            this.typeRef = typeRef;
        }

        @Override
        public Object invoke(Object p1) {
            // The filter only runs over ListBulletSpan arrays, so the cast holds.
            return this.matchesSpanType((ListBulletSpan) p1);
        }

        public final boolean matchesSpanType(ListBulletSpan span) {
            return span.getLevel() == this.typeRef.element;
        }
    }
}
