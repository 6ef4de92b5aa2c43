/*
 * Shows a disclaimer string in a TextView that is itself the inflated layout root, passing the
 * text through ViewFactory.setHtmlText on every bind.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.utils.ViewFactory;

public class DisclaimerRow implements Row {
    private String text;
    private int position;

    public DisclaimerRow(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DisclaimerViewHolder(inflater.inflate(R.layout.view_rr_disclaimer, parent, false));
    }

    @Override
    public int getViewType() {
        // Type 7 is one of the full-width types in RowAdapter.getSpanSize, so it spans every grid
        // column.
        return 7;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        DisclaimerViewHolder h = (DisclaimerViewHolder) holder;
        // The raw string is set first, then ViewFactory.setHtmlText is called with the same text.
        h.textView.setText(text);
        ViewFactory.setHtmlText(h.itemView.getContext(), h.textView, text, 14);
    }

    public static class DisclaimerViewHolder extends BaseViewHolder {
        final TextView textView;

        public DisclaimerViewHolder(View itemView) {
            super(itemView);

            // The layout root must be a TextView, or this cast throws ClassCastException.
            textView = (TextView) itemView;
        }
    }
}
