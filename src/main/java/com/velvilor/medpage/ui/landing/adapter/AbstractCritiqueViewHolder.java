/*
 * Holder for abstract critique rows; it reports view type 7, though the adapter also builds it for
 * type 8.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;

public class AbstractCritiqueViewHolder extends ItemViewHolder {
    public AbstractCritiqueViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
