/*
 * Row whose view is a bare TextView that is never given text; binding only applies the current
 * text size to it.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class SpacerItem extends ReadingItem {

    public SpacerItem(float textSize) {
        super(-1,textSize);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        SpacerHolder vh = (SpacerHolder)holder;
        vh.getTextView().setTextSize(getTextSize());
    }

    public static final class SpacerHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public SpacerHolder(View itemView) {
            super(itemView);
            // The row's root view must itself be a TextView for this cast to succeed.
            textView = (TextView)itemView;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
