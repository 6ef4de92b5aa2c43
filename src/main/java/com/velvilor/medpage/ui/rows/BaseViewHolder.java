/*
 * Common holder supertype, so RowAdapter can create and bind every row kind.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
