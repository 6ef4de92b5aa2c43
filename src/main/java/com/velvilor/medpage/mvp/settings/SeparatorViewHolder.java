/*
 * Fills a plain settings row from a SettingsItem and ignores the item's checked and switched
 * values. The click listener is set once in the constructor and is reused each time the holder is
 * rebound to another item.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;

/**
 * Clickable row with a title, an optional subtitle and a separator, but no control. A click only
 * passes getAdapterPosition() to itemClick.
 */
public final class SeparatorViewHolder extends BaseSettingsViewHolder {
    private final TextView titleView;
    private final TextView subtitleView;
    private final View separatorView;

    public SeparatorViewHolder(View itemView, kotlin.jvm.functions.Function1<? super Integer, Unit> itemClick) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);
        this.subtitleView = itemView.findViewById(R.id.subtitle);
        this.separatorView = itemView.findViewById(R.id.separator);
        itemView.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public final void onClick(View it) {
                        // The position is read when the row is clicked, so the callback gets the
                        // row's current place even after the holder has been rebound.
                        itemClick.invoke(getAdapterPosition());
                    }
                });
    }

    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.titleView.setText(item.getTitle());
        // A null subtitle hides the view with GONE, so the title has the row to itself.
        if (item.getSubtitle() == null) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(item.getSubtitle());
        }

        boolean showSeparator;
        // A null hasSeparator counts as false, so the separator is hidden.
        if (Boolean.valueOf(true).equals(item.getHasSeparator())) {
            showSeparator = true;
        } else {
            showSeparator = false;
        }
            if (showSeparator) {
                this.separatorView.setVisibility(View.VISIBLE);
            } else {
                this.separatorView.setVisibility(View.GONE);
            }
    }
}
