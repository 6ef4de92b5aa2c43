/*
 * Holds one parsed HTML table as rows of cells, where each cell keeps styled text and the number
 * of columns it covers. HtmlTableParserKt.parseTable starts from the no-argument constructor,
 * appends rows section by section with addRows, and sets the column count last. Rows and cells are
 * nested static classes. getRows returns the live list, so any change made through it changes the
 * table.
 */
package com.velvilor.medpage.utils.html;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

public final class HtmlTable {
    private String caption;
    /**
     * The same object is handed out by getRows and grown by addRows, so every holder sees the same
     * rows.
     */
    private ArrayList<HtmlTableRow> rows;
    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * Not worked out from the rows: it stays 0 until set, and parseTable sets it to the cell count
     * of the largest row.
     */
    private int columnCount;

    public final ArrayList<HtmlTableRow> getRows() {
        return rows;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Appends after any rows already present, keeping their order, and returns true only if the
     * list changed, so an empty input returns false.
     */
    public final boolean addRows(List<HtmlTableRow> tableRows) {
        return rows.addAll(tableRows);
    }

    public final int getColumnCount() {
        return columnCount;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show up in
     * the table.
     */
    public HtmlTable(String caption, ArrayList<HtmlTableRow> rows, boolean hasHeader, boolean hasFooter, int columnCount) {
        this.caption = caption;
        this.rows = rows;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.columnCount = columnCount;
    }

    public HtmlTable() {
        this(null, new ArrayList<HtmlTableRow>(), false, false, 0);
    }

    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * The header and footer flags are fixed at construction, while the cell list stays mutable and
     * is shared with callers as the table's row list is.
     */
    public static final class HtmlTableRow {
        private final boolean isFooterRow;
        private final boolean isHeaderRow;
        private final ArrayList<HtmlTableCell> cells;

        public final ArrayList<HtmlTableCell> getCells() {
            return this.cells;
        }

        public final boolean addCells(List<HtmlTableCell> data) {
            return this.cells.addAll(data);
        }

        public HtmlTableRow(boolean isFooterRow, boolean isHeaderRow, ArrayList<HtmlTableCell> cells) {
            this.isFooterRow = isFooterRow;
            this.isHeaderRow = isHeaderRow;
            this.cells = cells;
        }
    }

    public static final class HtmlTableCell {
        private int span;
        private Spannable content;

        public final int getSpan() {
            return this.span;
        }

        public final void setSpan(int span) {
            this.span = span;
        }

        public final void setContent(Spannable content) {
            this.content = content;
        }

        public final Spannable getContent() {
            return this.content;
        }

        /**
         * HtmlTableView applies span only when it is above 1. For example, 3 makes the cell cover
         * three columns, and 0 or 1 both give one column.
         */
        public HtmlTableCell(int span, Spannable data) {
            this.span = span;
            this.content = data;
        }

        /**
         * A default cell covers one column and starts with empty, non-null content.
         */
        public HtmlTableCell() {
            this(1, new SpannableString(""));
        }
    }
}
