/*
 * Shows a category label in a TextView whose text size is two units below the base reading size.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TopCategoryItem extends ReadingItem {
    private final String topCategory;

    public TopCategoryItem(String topCategory,float textSize) {
        super(13,textSize);
        this.topCategory = topCategory;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TopCategoryHolder vh = (TopCategoryHolder)holder;
        vh.getTextView().setText(topCategory);
        // A base of 16 gives 14, and a base of 2 would give 0.
        vh.getTextView().setTextSize(getTextSize()-2);
    }

    public static final class TopCategoryHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TopCategoryHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView;
        }

        public final TextView getTextView() {
            return textView;
        }
    }


}
