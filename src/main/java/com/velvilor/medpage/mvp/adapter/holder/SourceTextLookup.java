/*
 * Zero-argument function that finds the featured CME source TextView by id in the item view.
 * FeaturedCmeHolder calls it lazily the first time the label is needed.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SourceTextLookup extends Lambda implements Function0 {

    /**
     * Kept so the lookup can run after the holder's constructor returns.
     */
    final View itemView;

    public Object invoke() {
        return this.findSourceText();
    }

    public final TextView findSourceText() {
        return (TextView)this.itemView.findViewById(R.id.featured_cme_source);
    }

    SourceTextLookup(View itemView) {
        super(0);
        this.itemView = itemView;
    }
}
