/*
 * Holds an ad row; the container that receives the publisher's view is looked up once, when the
 * holder is built.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;

public class AdBoxViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup publisherContainer;

    public AdBoxViewHolder(View view) {
        super(view);

        publisherContainer = (ViewGroup) view.findViewById(R.id.publisher_view_parent);
    }
}
