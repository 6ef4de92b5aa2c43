/*
 * Header row of the settings list. It shows the item's header rather than its title, and it takes
 * no click callback, so tapping it reports nothing.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;

public final class TitleViewHolder extends BaseSettingsViewHolder {
    private final TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.titleView.setText(item.getHeader());
    }
}
