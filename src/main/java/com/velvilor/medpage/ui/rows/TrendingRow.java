/*
 * Shows a list of trending items, each with a title, an optional credit label and a tap that opens
 * its URL through IntentHelper. The child views are built in bind, not in the holder. Each bind
 * empties the container and inflates one item layout per entry, so a recycled holder never keeps
 * another row's items. Each child carries its URL as a tag for its own click listener.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.utils.IntentHelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class TrendingRow implements Row {
    private List<TopCategory.CreditItem> trendingItems;
    private int position;

    public TrendingRow(List<TopCategory.CreditItem> items, int position) {
        this.trendingItems = items;
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TrendingViewHolder(inflater.inflate(R.layout.view_rr_trending, parent, false));
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder) {
        TrendingViewHolder h = (TrendingViewHolder) holder;

        h.container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(h.container.getContext());
        for (TopCategory.CreditItem item : trendingItems) {
            // Inflated with attachToRoot false and added at the end, so each item view is added
            // exactly once.
            View itemView = inflater.inflate(R.layout.view_rr_trending_item, h.container, false);

            float credits = Float.valueOf(item.credits);
            // Only positive credits show the label, and fractions are kept, e.g. 2.5 gives "2.5
            // credits". Otherwise the view keeps the visibility set in its layout.
            if (credits > 0) {
                TextView textView = itemView.findViewById(R.id.trending_credit);
                // Float.toString plus stripTrailingZeros drops trailing zeros, e.g. 3.0 gives "3
                // credits"; toPlainString keeps 10.0 as "10" instead of the exponent form 1E+1.
                textView.setText(String.format(Locale.US, "%s credits",
                        new BigDecimal(Float.toString(credits)).stripTrailingZeros().toPlainString()));
                textView.setVisibility(View.VISIBLE);
            }

            TextView titleView = itemView.findViewById(R.id.trending_title);
            titleView.setText(item.title);
            itemView.setTag(item.url);
            // Each item gets its own listener, which reads the URL from the tapped view's tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    IntentHelper.INSTANCE.openUrl(url, null);
                }
            });

            h.container.addView(itemView);
        }
    }

    public static class TrendingViewHolder extends BaseViewHolder {
        private final ViewGroup container;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            // The layout root is the container itself, so it must be a ViewGroup.
            container = (ViewGroup) itemView;
        }
    }
}
