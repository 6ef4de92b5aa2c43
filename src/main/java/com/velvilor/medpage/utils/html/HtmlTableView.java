/*
 * Renders an HtmlTable as Android views inside a horizontal scroller: one TableLayout holds a
 * TableRow for each row and a vertical LinearLayout for each cell. Each cell's content is split
 * into lines by HtmlSpanUtils.splitLines. A line wrapped in angle brackets is checked for an image
 * URL span, a nested table span or a figure span, and any other line becomes a TextView. A nested
 * table gets its own HtmlTableView, so building recurses. setHtmlTable triggers the whole build,
 * and text views read textSize only at creation, so setTextSize must come before it.
 */
package com.velvilor.medpage.utils.html;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.spans.FigureSpan;
import com.velvilor.medpage.utils.spans.TableSpan;
import com.velvilor.medpage.utils.spans.UrlSpan;

import java.util.List;

public class HtmlTableView extends HorizontalScrollView {
    /**
     * A HorizontalScrollView accepts only one direct child, so every row goes into this layout
     * instead of into the scroller.
     */
    private final TableLayout tableLayout;
    private HtmlTable table;
    /**
     * Stays 0 until setTextSize is called, and cell text is drawn 4 smaller than this value.
     */
    private float textSize;

    public HtmlTableView(Context context) {
        this(context, null);
    }

    public HtmlTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableLayout = new TableLayout(getContext());
        addView(tableLayout);
    }

    /**
     * Needs a non-null table. Each row gets a bordered TableRow, and its cells are added in list
     * order, so columns line up by position.
     */
    private void populateRows() {
        for (HtmlTable.HtmlTableRow row : table.getRows()) {
            TableRow viewRow = new TableRow(getContext());
            viewRow.setBackgroundResource(R.drawable.cell_border);
            for (HtmlTable.HtmlTableCell cell : row.getCells()) {
                LinearLayout cellLayout = new LinearLayout(getContext());
                cellLayout.setOrientation(LinearLayout.VERTICAL);
                // These padding values are raw pixels, not dp.
                cellLayout.setPadding(16, 16, 16, 16);
                addCellContent(cellLayout, cell.getContent());
                viewRow.addView(cellLayout);
                int span = cell.getSpan();
                // The params are read after addView because TableRow sets its own
                // TableRow.LayoutParams when the child is added, which makes the cast valid.
                // Changing span takes effect at the next layout.
                if (span > 1) {
                    TableRow.LayoutParams params = (TableRow.LayoutParams) cellLayout.getLayoutParams();
                    params.span = span;
                }
            }
            tableLayout.addView(viewRow);
        }
        invalidate();
    }

    private void addSpannable(Spannable cellText, ViewGroup cellLayout) {
        // A line needs at least three characters, opening with '<' and closing with '>', to be
        // treated as a placeholder, so "<>" still goes through addText. Image, then table, then
        // figure is checked, and the first match wins. A bracketed line with none of these adds
        // nothing to the cell.
        if (cellText.length() > 2 && cellText.charAt(0) == '<' && cellText.charAt(cellText.length() - 1) == '>') {
            UrlSpan imgUrl = HtmlSpanUtils.findSingleSpan(cellText, UrlSpan.class);
            if (imgUrl != null) {
                addImage(imgUrl.getUrl(), cellLayout);
            } else {
                TableSpan tableSpan = HtmlSpanUtils.findSingleSpan(cellText, TableSpan.class);
                if (tableSpan != null) {
                    addNestedTable(tableSpan.getTable(), cellLayout);
                } else {
                    FigureSpan figure = HtmlSpanUtils.findSingleSpan(cellText, FigureSpan.class);
                    if (figure != null) {
                        addFigure(figure, cellLayout);
                    }
                }
            }
        } else {
            addText(cellText, cellLayout);
        }
    }

    private void addCellContent(LinearLayout cellLayout, Spannable cellContent) {
        List<Spannable> lines = HtmlSpanUtils.splitLines(cellContent);
        // With no lines at all, one TextView holding a tab is still added, so the cell is not left
        // without a child view.
        if (lines.size() == 0) {
            addText("\t", cellLayout);
            return;
        }
        for (Spannable cell : lines) {
            addSpannable(cell, cellLayout);
        }
    }

    private void addFigure(FigureSpan figure, ViewGroup cellLayout) {
        // Passing cellLayout as the root while not attaching lets the XML layout params resolve
        // against it, and the view is added further down.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_figure_item, cellLayout, false);
        ImageView imageView = view.findViewById(R.id.fig_img);
        ServiceLocator.getPicasso().load(figure.getImageUrl()).into(imageView);
        ((TextView) view.findViewById(R.id.fig_desc)).setText(figure.getCaption());
        String url = figure.getLink();
        // If the link counts as empty, the figure is added without a click listener.
        if (TextUtil.isEmptyText(url)) {
            cellLayout.addView(view);
            return;
        }
        // pass url as tag
        view.setTag(url);
        // The listener reads the URL back from the clicked view's tag rather than keeping the
        // figure itself.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = (String) view.getTag();
                IntentHelper.INSTANCE.openUrl(url, null);
            }
        });
        cellLayout.addView(view);
    }

    private void addNestedTable(HtmlTable table, ViewGroup cellLayout) {
        // The nested view takes this view's text size before it gets the table.
        HtmlTableView tableView = new HtmlTableView(getContext());
        tableView.setTextSize(textSize);
        // The nested view builds its own rows at this call, so tables nested more deeply repeat
        // the same steps.
        tableView.setHtmlTable(table);
        cellLayout.addView(tableView);
    }

    private void addText(CharSequence text, ViewGroup cellLayout) {
        TextView contentView = new TextView(getContext());
        // TextView.setTextSize takes sp, so a table size of 16 gives 12 sp cell text.
        contentView.setTextSize(textSize - 4);
        contentView.setGravity(Gravity.CENTER);
        // Empty text gets a 100-pixel minimum width so the cell still takes up room.
        if (text.length() == 0) {
            contentView.setMinWidth(100);
        } else {
            contentView.setText(text);
        }
        // All sizes here are pixels: at least 32 tall and at most 400 wide, so longer text wraps
        // inside that width.
        contentView.setMinimumHeight(32);
        contentView.setMaxWidth(400);
        cellLayout.addView(contentView);
    }

    private void addImage(String url, ViewGroup cellLayout) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ServiceLocator.getPicasso().load(url).into(iv);
        // Images take at least 300 by 300 pixels and are loaded into the view asynchronously by
        // Picasso.
        iv.setMinimumHeight(300);
        iv.setMinimumWidth(300);
        iv.setMaxWidth(400);
        cellLayout.addView(iv);
    }

    /**
     * Passing the same instance again keeps the views already built. Any other table, or null,
     * clears all rows, and only a non-null table is built again.
     */
    public void setHtmlTable(HtmlTable table) {
        if (this.table == table) {
            return;
        }
        this.table = table;
        tableLayout.removeAllViews();
        if (table != null) {
            populateRows();
        }
    }

    /**
     * Views that are already built keep their size; only a later setHtmlTable call with a
     * different table uses the new value.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
