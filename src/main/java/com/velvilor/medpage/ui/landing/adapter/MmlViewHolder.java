/*
 * Holder for Mml rows (type 9), using the clickable base with its own view lookups.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;

public class MmlViewHolder extends ClickableArticleViewHolder {
    public MmlViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
