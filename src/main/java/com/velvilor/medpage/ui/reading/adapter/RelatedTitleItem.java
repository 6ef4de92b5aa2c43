/*
 * Row showing a title converted from HTML to text; tapping its title_parent_1 FrameLayout opens
 * ReadingActivity for articleId. Before navigating it passes categoryId and articleId to
 * trackRelatedArticleOpened, so the first argument here is a category id, while RelatedArticleItem
 * passes a parent article id in that place.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.TextUtil;

public final class RelatedTitleItem extends ReadingItem {
    private final long articleId;
    private final String title;
    private final long categoryId;

    public RelatedTitleItem(String title,long articleId,long categoryId,float textSize) {
        super(20,textSize);
        this.title = title;
        this.articleId = articleId;
        this.categoryId = categoryId;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        RelatedTitleHolder vh = (RelatedTitleHolder)holder;
        vh.getTitleView().setText(TextUtil.htmlToText(title));
        // Two units above the base size, so a base of 16 gives 18.
        vh.getTitleView().setTextSize(getTextSize()+2);
        // The listener is set on the inner parent layout, not on itemView, so only taps inside
        // that FrameLayout open the article.
        vh.getParentLayout().setOnClickListener((v) -> {
            ServiceLocator.getAnalytics().trackRelatedArticleOpened(categoryId, articleId);
            ReadingActivity.start(v.getContext(), articleId);});
    }

    public static final class RelatedTitleHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final FrameLayout parentLayout;

        public RelatedTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.related_article_title_1);
            parentLayout = (FrameLayout)itemView.findViewById(R.id.title_parent_1);
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final FrameLayout getParentLayout() {
            return parentLayout;
        }
    }

}
