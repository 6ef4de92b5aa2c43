/*
 * Shows one article summary with its title and synopsis, and posts an AuthorHolder event carrying
 * its tbid when tapped. The constructor rewrites title and synopsis from HTML to plain text on the
 * passed object itself. bind stores tbid in the item view's tag for onClick to read. getId and
 * getTitle feed RowAdapter.getCritiqueIds and requestFeed.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.events.AuthorHolder;
import com.velvilor.medpage.utils.TextUtil;

public class CritiqueRow implements Row {
    private TopCategory.ArticleSummary critique;
    private int position;

    public CritiqueRow(TopCategory.ArticleSummary critique, int position) {
        this.critique = critique;
        this.critique.title = TextUtil.htmlToText(this.critique.title);
        this.critique.synopsis = TextUtil.htmlToText(this.critique.synopsis);
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CritiqueViewHolder(inflater.inflate(R.layout.view_rr_critique, parent, false));
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        CritiqueViewHolder h = (CritiqueViewHolder) holder;
        h.titleView.setText(critique.title);
        h.subtitleView.setText(critique.synopsis);

        // Set on each bind, so a recycled holder posts the id of the row it currently shows.
        h.itemView.setTag(critique.tbid);
    }

    /**
     * Throws NumberFormatException when tbid is not a decimal number.
     */
    public Long getId() {
        return Long.parseLong(critique.tbid);
    }

    public String getTitle() {
        return critique.title;
    }

    public static class CritiqueViewHolder extends BaseViewHolder implements View.OnClickListener {
        final TextView titleView;
        final TextView subtitleView;

        public CritiqueViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The cast matches the String tag written in bind.
            String tbId = (String) view.getTag();
            ServiceLocator.getApp().post(new AuthorHolder(tbId));
        }
    }
}
