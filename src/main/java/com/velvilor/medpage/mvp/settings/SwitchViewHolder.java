/*
 * Settings row with a title, an optional subtitle, an optional separator and a Switch. bind sets
 * the switch from the item's switched value, and a tap anywhere on the row toggles it and reports
 * the row position through the callback. The item's switched field is not updated here, so the
 * callback's receiver must call setSwitched to keep it in step, or the next bind resets the
 * switch.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.velvilor.medpage.R;

public final class SwitchViewHolder extends BaseSettingsViewHolder {
    private final TextView titleView;
    private final TextView subtitleView;
    private final Switch switchView;
    private final View separatorView;

    public SwitchViewHolder(View itemView, kotlin.jvm.functions.Function1<? super Integer, Unit> itemClick) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);
        this.subtitleView = itemView.findViewById(R.id.subtitle);
        this.switchView = itemView.findViewById(R.id.switcher);
        this.separatorView = itemView.findViewById(R.id.separator);
        itemView.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public final void onClick(View it) {
                        // The switch is toggled before the callback runs, so a handler that reads
                        // the view sees the new state.
                        switchView.setChecked(!switchView.isChecked());
                        itemClick.invoke(getAdapterPosition());
                    }
                });
    }
    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.titleView.setText(item.getTitle());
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
            // Comparing against Boolean true means a null switched value leaves the switch off.
            switchView.setChecked(Boolean.valueOf(true).equals(item.getSwitched()));
    }
}
