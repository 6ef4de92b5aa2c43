/*
 * Each list item reports a view type and fills its matching holder.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;

public interface Row {
    int getViewType();
    void bind(RecyclerView.ViewHolder holder);
}
