/*
 * Row that links to another article. It shows a title converted from HTML to plain text and a
 * divider that can be hidden. Tapping anywhere on the row reports the open to analytics and starts
 * ReadingActivity for relatedId; parentId is used only in the analytics call.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.TextUtil;

public final class RelatedArticleItem extends ReadingItem {
    private final long relatedId;
    private final long parentId;
    private final String title;
    /**
     * Chosen by the caller; true hides the divider with GONE, so the divider takes no space.
     */
    private final boolean hideDivider;

    public RelatedArticleItem(boolean hideDivider,String title,long relatedId, long parentId,float textSize) {
        super(21,textSize);
        this.title = title;
        this.hideDivider = hideDivider;
        this.relatedId = relatedId;
        this.parentId = parentId;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        RelatedArticleHolder vh = (RelatedArticleHolder)holder;
        vh.getTitleView().setText(TextUtil.htmlToText(title));
        // The title is drawn two units above the base size: if getTextSize() returns 16, the title
        // gets 18.
        vh.getTitleView().setTextSize(getTextSize()+2);
        // Visibility is set in both branches because a recycled holder may come from a row with
        // the other setting.
        vh.getDividerView().setVisibility(hideDivider?View.GONE:View.VISIBLE);

        // On tap, the tracker is called with parentId and relatedId before ReadingActivity is
        // started on the related article.
        holder.itemView.setOnClickListener( (v) -> {
            ServiceLocator.getAnalytics().trackRelatedArticleOpened(parentId,relatedId);
            ReadingActivity.start(v.getContext(), relatedId);
        });
    }

    public static final class RelatedArticleHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final View dividerView;

        public RelatedArticleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.related_article_title_1);
            dividerView = itemView.findViewById(R.id.horizontal_divider);
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final View getDividerView() {
            return dividerView;
        }
    }

}
