/*
 * Row holder that keeps all of ItemViewHolder's view lookups and click forwarding and reports view
 * type 3.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;

public class ArticleViewHolder2 extends ItemViewHolder {

    public ArticleViewHolder2(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
