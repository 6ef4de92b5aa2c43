package com.velvilor.medpage.utils.html;

import android.text.Spannable;
import android.text.SpannableString;

import com.velvilor.medpage.utils.html.HtmlTable.HtmlTableCell;
import com.velvilor.medpage.utils.html.HtmlTable.HtmlTableRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class HtmlTableParserKt {
    /**
     * Scans the receiver and all its descendants in order and stops at the first element whose tagName()
     * is "a". Returns null when none matches.
     */
    public static final String getFirstLinkHref(Element $receiver) {
        Elements allElements = $receiver.getAllElements();
        Iterator<Element> iterator = allElements.iterator();
        String href;
        do {
            if (!iterator.hasNext()) {
                href = null;
                break;
            }
            Element element = iterator.next();
            if ("a".equals(element.tagName())) {
                Element linkElement = element;
                href = linkElement != null ? linkElement.attr("href") : null;
                break;
            }
        } while(true);
        return href;
    }

    public static final List<HtmlTableRow> parseRows(Element $receiver, boolean isThead, boolean isTfoot) {
        ArrayList<HtmlTableRow> rows = new ArrayList<>();
        // Only the section's own rows and each row's own cells are read; a table nested in a cell
        // stays in that cell's content.
        Elements rowElements = $receiver.select("> tr");
        Iterator<Element> iterator = rowElements.iterator();
        while(iterator.hasNext()) {
            Element element = iterator.next();
            Elements thList = element.select("> th");
            HtmlTableRow newRow;
            // A row of th cells alone is a header row, whatever section it is in. A th that labels
            // a row of td cells is read with them, in order.
            if (thList.size() > 0 && element.select("> td").isEmpty()) {
                // isTfoot is passed on, so a footer row with th cells is marked as both footer and
                // header.
                newRow = new HtmlTableRow(isTfoot, true, new ArrayList<HtmlTableCell>());
                List<HtmlTableCell> cells = HtmlSpanUtils.parseCells(thList);
                newRow.addCells(cells);
                rows.add(newRow);
            } else {
                newRow = new HtmlTableRow(isTfoot, isThead, new ArrayList<HtmlTableCell>());
                Elements tdList = element.select("> th, > td");
                List<HtmlTableCell> cells = HtmlSpanUtils.parseCells(tdList);
                newRow.addCells(cells);
                rows.add(newRow);
            }
        }
        return rows;
    }

    /**
     * Uses only the first img in document order; null when there is none.
     */
    public static final String getImageSrc(Element $receiver) {
        String value;
        Elements images = $receiver.getElementsByTag("img");
        if (!images.isEmpty()) {
            Element img = images.get(0);
            value = img.absUrl("src");
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Uses only the first figcaption; null when there is none.
     */
    public static final Spannable getCaptionText(Element $receiver) {
        Elements figCaptionEls = $receiver.getElementsByTag("figcaption");
        Spannable captionText;
        if (figCaptionEls.size() > 0) {
            Element captionEl = figCaptionEls.get(0);
            captionText = getFigureText(captionEl);
        } else {
            captionText = null;
        }
        return captionText;
    }

    public static final Spannable getFigureText(Element $receiver) {
        boolean textIsEmpty =  $receiver.text().isEmpty();
        boolean noChildren = $receiver.children().size() == 0;
        // An element with no text and no children yields an empty SpannableString without running
        // the renderer.
        return textIsEmpty && noChildren
                ? (Spannable) new SpannableString("")
                : (Spannable) new HtmlToSpannable($receiver).toSpannable();
    }

    /**
     * Sections are appended as thead, tbody, then tfoot, whatever their document order. Only the
     * table's own sections (its direct children) are read, so a nested table's stay in its cell. A
     * thead or tfoot is used only when exactly one exists; with none or several, it is skipped.
     */
    public static final HtmlTable parseTable(Element $receiver) {
        HtmlTable table = new HtmlTable();
        Elements captionList = $receiver.getElementsByTag("caption");
        String captionText;
        if (!captionList.isEmpty()) {
            captionText = captionList.get(0).text();
            table.setCaption(captionText);
        }
        List<HtmlTableRow> rows;
        Elements theadList = $receiver.select("> thead");
        if (theadList.size() == 1) {
            table.setHasHeader(true);
            Element thead = theadList.get(0);
            rows = parseRows(thead, true, false);
            table.addRows(rows);
        }

        Elements tbodyList = $receiver.select("> tbody");
        for (Element tbody : tbodyList) {
            rows = parseRows(tbody, false, false);
            table.addRows(rows);
        }

        Elements tfootList = $receiver.select("> tfoot");
        if (tfootList.size() == 1) {
            table.setHasFooter(true);
            Element tfoot = tfootList.get(0);
            rows = parseRows(tfoot, false, true);
            table.addRows(rows);
        }

        // the row with the most cells decides the column count
        Integer maxColumns = null;
        for (HtmlTableRow row : table.getRows()) {
            int size = row.getCells().size();
            if (maxColumns == null || maxColumns < size) {
                maxColumns = size;
            }
        }
        // Example: rows of 3, 5 and 2 cells give 5 columns; a table with no rows gets 0. Colspans
        // are not counted.
        table.setColumnCount(maxColumns != null ? maxColumns : 0);
        HtmlSpanUtils.balanceTable(table);
        return table;
    }
}
