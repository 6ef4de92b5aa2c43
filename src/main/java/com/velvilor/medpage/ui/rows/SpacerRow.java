/*
 * Builds a plain View in code instead of inflating a layout, and colors its background light grey
 * on each bind; it carries no data.
 */
package com.velvilor.medpage.ui.rows;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;

public class SpacerRow implements Row {
    public static BaseViewHolder create(ViewGroup parent) {
        final Context ctx = parent.getContext();
        return new SpacerViewHolder(new View(ctx));
    }

    @Override
    public int getViewType() {
        // Type 10 is not a full-width type in RowAdapter.getSpanSize, so it spans one column.
        return 10;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        holder.itemView.setBackgroundResource(R.color.light_light_grey);
    }

    public static class SpacerViewHolder extends BaseViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
