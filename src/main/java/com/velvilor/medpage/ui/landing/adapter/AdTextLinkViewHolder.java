/*
 * Ad row holder for the text-link layout, reusing the container lookup.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;

public class AdTextLinkViewHolder extends AdBoxViewHolder {
    public AdTextLinkViewHolder(View view) {
        super(view);
    }
}
