/*
 * Default holder for plain article rows and the landing header; it reports view type 1.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;

public class ArticleViewHolder extends ItemViewHolder {
    public ArticleViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
