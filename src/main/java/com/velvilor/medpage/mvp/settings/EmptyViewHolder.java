package com.velvilor.medpage.mvp.settings;

import a.e.b.j;

import android.view.View;

/**
 * Row with nothing to fill in. The inflated layout is shown as it is.
 */
public final class EmptyViewHolder extends BaseSettingsViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SettingsItem item) {
        j.b(item, "item");
    }
}
