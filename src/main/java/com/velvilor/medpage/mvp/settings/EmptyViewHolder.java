/*
 * Placeholder settings row with nothing to fill in. Its bind only checks that the item is not
 * null.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class EmptyViewHolder extends BaseSettingsViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
    }
}
