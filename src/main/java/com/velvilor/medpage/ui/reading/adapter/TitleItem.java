/*
 * Headline row: a TextView that shows the title ten units above the base text size.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TitleItem extends ReadingItem {
    private final CharSequence title;


    public TitleItem(CharSequence title,float textSize) {
        super(1,textSize);
        this.title = title;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TitleHolder vh = (TitleHolder)holder;
        vh.getTextView().setText(title);
        // If getTextSize() returns 16, the title is set to 26.
        vh.getTextView().setTextSize(getTextSize()+10);

    }

    public static final class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TitleHolder(View itemView) {
            super(itemView);
            // The row's root view must be a TextView for this cast to succeed.
            textView = (TextView)itemView;
        }

        public final TextView getTextView() {
            return textView;
        }
    }

}
