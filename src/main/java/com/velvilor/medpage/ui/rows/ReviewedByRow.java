/*
 * A fixed row with no data of its own: create inflates its layout, and bind has nothing to set.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;

public class ReviewedByRow implements Row {

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ReviewedByViewHolder(inflater.inflate(R.layout.view_rr_reviewed_by, parent, false));
    }

    @Override
    public int getViewType() {
        // Type 8 takes full grid width in RowAdapter.getSpanSize.
        return 8;
    }

    public void bind(RecyclerView.ViewHolder holder) {

    }

    public static class ReviewedByViewHolder extends BaseViewHolder {
        public ReviewedByViewHolder(View itemView) {
            super(itemView);


        }
    }
}
