/*
 * Settings row with a title, an optional subtitle, an optional separator and a checkbox, all
 * filled from a SettingsItem in bind. A tap toggles only the box on screen and does not change the
 * item. The next bind therefore sets the box back to the item's checked value unless the
 * callback's receiver changes or replaces the item.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvilor.medpage.R;

public final class CheckboxViewHolder extends BaseSettingsViewHolder {

    private final TextView titleView;
    private final TextView subtitleView;
    private final View separatorView;
    private final CheckBox checkBox;

    /**
     * A click anywhere on the row flips the checkbox, then passes getAdapterPosition() to itemClick.
     */
    public CheckboxViewHolder(View itemView, kotlin.jvm.functions.Function1<? super Integer, Unit> itemClick) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);
        this.subtitleView = itemView.findViewById(R.id.subtitle);
        this.separatorView = itemView.findViewById(R.id.separator);
        this.checkBox = itemView.findViewById(R.id.checkbox);
        itemView.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public final void onClick(View it) {
                        checkBox.setChecked(!checkBox.isChecked());
                        // The position is read at click time, not at bind time, so it follows
                        // moves in the adapter. It can be RecyclerView.NO_POSITION while the row
                        // is being removed.
                        itemClick.invoke(getAdapterPosition());
                    }
                });
    }

    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.titleView.setText(item.getTitle());
            // A null subtitle collapses the view with GONE, so it takes no space in the row.
            if (item.getSubtitle() == null) {
                this.subtitleView.setVisibility(View.GONE);
            } else {
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setText(item.getSubtitle());
            }
        boolean showSeparator;
        // Comparing against Boolean true treats null like false, so an item that never set
        // hasSeparator shows no separator.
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
        checkBox.setChecked(item.getChecked());
    }
}
