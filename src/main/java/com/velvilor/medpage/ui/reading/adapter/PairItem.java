/*
 * Shows up to two NewsItem entries in one row; the entries come in through setItems and are drawn
 * by ViewFactory.bindArticleItem. When the list is empty, bindViewHolder collapses the row to zero
 * height and stores the earlier height in the holder, and a later bind with entries restores that
 * height. The stored height lives on the PairHolder, so it follows the recycled view rather than
 * the item.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;

public final class PairItem extends ReadingItem {
    /**
     * Starts empty, so an item bound before setItems is called collapses its row.
     */
    private ArrayList<NewsItem> items = new ArrayList<>();


    public PairItem() {
        super(16,0);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        PairHolder vh = (PairHolder)holder;
        // An empty list collapses the row by setting it GONE and giving it a zero-height layout.
        if(items.isEmpty()) {
            vh.itemView.setVisibility(View.GONE);
            // The params are copied, changed and set again through setLayoutParams, which makes
            // the view request a new layout with the new height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(vh.itemView.getLayoutParams());
            // Only a nonzero height is saved, so collapsing a row that is already collapsed keeps
            // the remembered value: a stored 200 survives two empty binds in a row.
            if (layoutParams.height != 0) {
                vh.expandedHeight = layoutParams.height;
            }
            layoutParams.height = 0;
            vh.itemView.setLayoutParams(layoutParams);
        }   else {
            vh.itemView.setVisibility(View.VISIBLE);
            // The height is restored only when the row was collapsed earlier and a height was
            // recorded; a holder that was never collapsed keeps its params as they are.
            if (vh.itemView.getLayoutParams().height == 0 && vh.expandedHeight != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(vh.itemView.getLayoutParams());
                layoutParams.height = vh.expandedHeight;
                vh.itemView.setLayoutParams(layoutParams);
            }
            ViewFactory.bindArticleItem(vh.getFirstItem(), vh.getFirstTitle(), items.get(0));
            // With a single entry the second slot is set GONE.
            if (items.size() > 1) {
                ViewFactory.bindArticleItem(vh.getSecondItem(), vh.getSecondTitle(), items.get(1));
            } else {
                vh.getSecondItem().setVisibility(View.GONE);
            }
            // The pair stays hidden after binding
            vh.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The list is kept by reference and not copied, so changes made to it later show up on the
     * next bind.
     */
    public final void setItems(ArrayList<NewsItem> items) {
        this.items = items;
    }

    public static final class PairHolder extends RecyclerView.ViewHolder {
        private final TextView firstTitle;
        private final TextView secondTitle;
        private final FrameLayout firstItem;
        private final FrameLayout secondItem;
        /**
         * Boxed so that null means no height has been recorded for this holder yet.
         */
        private Integer expandedHeight;

        public PairHolder(View itemView) {
            super(itemView);
            firstItem = (FrameLayout) itemView.findViewById(R.id.first_item);
            secondItem = (FrameLayout)itemView.findViewById(R.id.second_item);
            // Each title is looked up inside its own slot's FrameLayout rather than in the whole
            // row.
            firstTitle = (TextView)firstItem.findViewById(R.id.first_title);
            secondTitle = (TextView)secondItem.findViewById(R.id.second_title);
        }

        public final TextView getFirstTitle() {
            return firstTitle;
        }

        public final TextView getSecondTitle() {
            return secondTitle;
        }

        public final FrameLayout getFirstItem() {
            return firstItem;
        }

        public final FrameLayout getSecondItem() {
            return secondItem;
        }
    }

}
