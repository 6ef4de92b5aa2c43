/*
 * Holder for featured CME rows (type 5); it adds a source label, which the adapter fills and hides
 * when empty, to the article fields.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class FeaturedCmeViewHolder extends ItemViewHolder {
    public final TextView sourceView;

    protected FeaturedCmeViewHolder(View view, View.OnClickListener clickListener) {
        super(view, clickListener);
        sourceView = (TextView) view.findViewById(R.id.featured_cme_source);
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
