/*
 * Hands a list of SlideDefinition to a SlideShowView that is itself the row's view. Nothing in the
 * row shows text, so the item passes 0 as its text size to ReadingItem.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvilor.medpage.content.SlideDefinition;
import com.velvilor.medpage.ui.views.SlideShowView;

import java.util.List;

public final class SlideshowItem extends ReadingItem {
    private final List<SlideDefinition> slides;

    public SlideshowItem(List<SlideDefinition> slideshow) {
        super(7, 0);
        slides = slideshow;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        SlideshowHolder vh = (SlideshowHolder)holder;
        // The same list reference is passed on every bind, so the view gets whatever the list
        // holds at that moment.
        vh.getSlideShowView().setSlides(slides);
    }

    public static final class SlideshowHolder extends RecyclerView.ViewHolder {
        private final SlideShowView slideShowView;

        public SlideshowHolder(View itemView) {
            super(itemView);
            // itemView is cast directly, so the row's root view must be a SlideShowView or
            // construction throws ClassCastException.
            slideShowView = (SlideShowView)itemView;
        }

        public final SlideShowView getSlideShowView() {
            return slideShowView;
        }
    }
}
