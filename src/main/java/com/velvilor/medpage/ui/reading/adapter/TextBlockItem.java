/*
 * Shows a prepared CharSequence in a TextView and attaches a LinkClickMovementMethod, so that
 * links inside the text respond to taps.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.utils.LinkClickMovementMethod;

public final class TextBlockItem extends ReadingItem {
    /**
     * Kept as a CharSequence rather than a String so spans such as links reach setText intact.
     */
    private final CharSequence textBlock;

    public TextBlockItem(CharSequence textBlock,float textSize) {
        super(10,textSize);
        this.textBlock = textBlock;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextBlockHolder vh = (TextBlockHolder)holder;
        vh.getTextView().setTextSize(getTextSize());
        vh.getTextView().setText(textBlock);
        // A new movement method is created on every bind from the view's own context; a TextView
        // with no movement method does not pass taps to clickable spans.
        vh.getTextView().setMovementMethod(new LinkClickMovementMethod(vh.getTextView().getContext()));
    }

    public static final class TextBlockHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TextBlockHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView;
        }

        public final TextView getTextView() {
            return textView;
        }
    }

}
