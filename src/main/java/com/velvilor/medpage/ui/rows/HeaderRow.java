/*
 * Shows a section heading whose HTML text is turned into a styled Spannable by HtmlToSpannable.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.utils.html.HtmlToSpannable;

public class HeaderRow implements Row {
    private String text;
    private int position;

    public HeaderRow(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HeaderViewHolder(inflater.inflate(R.layout.view_rr_header, parent, false));
    }

    @Override
    public int getViewType() {
        // Type 1 spans all grid columns in RowAdapter.getSpanSize.
        return 1;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        HeaderViewHolder h = (HeaderViewHolder) holder;
        // A new converter is built on each bind; the converted result is not kept between binds.
        HtmlToSpannable converter = new HtmlToSpannable(text);
        h.textView.setText(converter.toSpannable());
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        final TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // The layout root must be a TextView for this cast to succeed.
            textView = (TextView) itemView;
        }
    }
}
