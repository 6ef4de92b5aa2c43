/*
 * Holds one parsed HtmlTable and pushes it into the HtmlTableView of a recycled row each time the
 * row is bound. The holder looks the view up once at construction, so a bind only reapplies the
 * text size and the table data.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvilor.medpage.R;
import com.velvilor.medpage.utils.html.HtmlTable;
import com.velvilor.medpage.utils.html.HtmlTableView;

public final class HtmlTableItem extends ReadingItem  {
    private final HtmlTable htmlTable;

    public HtmlTableItem(HtmlTable htmlTable,float textSize) {
        super(18,textSize);
        this.htmlTable = htmlTable;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The cast throws ClassCastException if the adapter pairs this item with any holder other
        // than HtmlTableHolder.
        HtmlTableHolder vh = (HtmlTableHolder)holder;
        HtmlTableView table = vh.getTableView();
        // Both the size and the table are set on every bind because a recycled view may still
        // carry another item's table and size.
        table.setTextSize(getTextSize());
        table.setHtmlTable(htmlTable);

    }

    public static final class HtmlTableHolder extends RecyclerView.ViewHolder {
        private final HtmlTableView tableView;

        public HtmlTableHolder(View itemView) {
            super(itemView);
            tableView = (HtmlTableView)itemView.findViewById(R.id.html_table_view);
        }

        public final HtmlTableView getTableView() {
            return tableView;
        }
    }

}
