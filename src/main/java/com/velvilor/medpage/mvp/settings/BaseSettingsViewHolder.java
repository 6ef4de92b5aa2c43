/*
 * Common base for settings list rows. Each subclass wraps one row view and fills it from a single
 * SettingsItem in bind.
 */
package com.velvilor.medpage.mvp.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseSettingsViewHolder extends RecyclerView.ViewHolder {
    public BaseSettingsViewHolder(View v) {
        super(v);
    }
    public abstract void bind(SettingsItem settingsItem);
}
