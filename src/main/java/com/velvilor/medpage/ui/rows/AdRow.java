/*
 * Describes an ad slot row. create inflates the ad layout into an AdViewHolder, and type 5 tells
 * RowAdapter.bindHolder to put the ad view into the holder itself.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;

public class AdRow implements Row {
    private int position;

    public AdRow(int position) {
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AdViewHolder(inflater.inflate(R.layout.ad_view_box, parent, false));
    }

    @Override
    public int getViewType() {
        return 5;
    }

    /**
     * RowAdapter.bindHolder never calls this for type 5 rows, since it fills the ad container
     * directly.
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder) {

    }

    public static class AdViewHolder extends BaseViewHolder {
        /**
         * On each bind that brings a different ad view, this container is emptied and the new view
         * added.
         */
        public ViewGroup publisherContainer;
        View adTitleView;


        public AdViewHolder(View itemView) {
            super(itemView);
            publisherContainer = itemView.findViewById(R.id.publisher_view_parent);
            adTitleView = itemView.findViewById(R.id.ad_title);
        }
    }
}
