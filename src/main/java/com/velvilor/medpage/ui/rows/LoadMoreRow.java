/*
 * Shows a button that posts a ReadFlag event carrying this row's hasMore value when tapped. bind
 * stores hasMore as the button's tag, and onClick unboxes it. The cast in onClick works only
 * because the tag is a Boolean, so the two must change together.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.ReadFlag;

public class LoadMoreRow implements Row {
    private String label;
    private boolean hasMore;
    private int position;

    public LoadMoreRow(String label, boolean hasMore, int position) {
        this.label = label;
        this.hasMore = hasMore;
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LoadMoreViewHolder(inflater.inflate(R.layout.view_rr_load_more, parent, false));
    }

    @Override
    public int getViewType() {
        // Type 4 spans the full grid width in RowAdapter.getSpanSize.
        return 4;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        LoadMoreViewHolder h = (LoadMoreViewHolder) holder;
        Button loadMoreBtn = h.loadMoreButton;
        loadMoreBtn.setText(label);
        // Stored on each bind, so a recycled button sends the value of the row it now shows.
        loadMoreBtn.setTag(hasMore);
    }

    public static class LoadMoreViewHolder extends BaseViewHolder implements View.OnClickListener {
        final Button loadMoreButton;


        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            loadMoreButton = (Button) itemView.findViewById(R.id.load_more_btn);
            // The listener is attached once per holder; the value it sends always comes from the
            // current tag.
            loadMoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            boolean hasMore = (boolean) view.getTag();
            ServiceLocator.getApp().post(new ReadFlag(hasMore));
        }
    }
}
