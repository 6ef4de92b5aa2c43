/*
 * Zero-argument function that finds the content-type TextView by id in the given item view.
 * ContentTypeHolder runs it lazily on first access.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContentTypeLookup extends Lambda implements Function0 {

    /**
     * Kept so the search can run after construction.
     */
    final View itemView;

    public Object invoke() {
        return findContentTypeView();
    }

    public final TextView findContentTypeView() {
        return (TextView) itemView.findViewById(R.id.topcat_textview);
    }

    ContentTypeLookup(View itemView) {
        super(0);
        this.itemView = itemView;
    }
}
