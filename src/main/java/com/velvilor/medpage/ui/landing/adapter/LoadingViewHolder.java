/*
 * Holder for the loading row; it keeps no views because nothing is bound to it.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
        super(view);
    }
}
