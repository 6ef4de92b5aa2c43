/*
 * Holder for featured CME rows that adds a source label to the base binding and always shows the
 * CME marker. The label view is found once through SourceTextLookup and held in a Lazy, and it is
 * hidden when the formatted source is empty.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.utils.TextUtil;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FeaturedCmeHolder extends BaseNewsHolder {

    /**
     * Filled in the constructor. The first getValue runs SourceTextLookup, and later calls return
     * the cached view.
     */
    private final Lazy sourceText$delegate;

    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeaturedCmeHolder.class), "sourceText", "getSourceText()Landroid/widget/TextView;")
    )};

    public FeaturedCmeHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.sourceText$delegate = LazyKt.lazyNone((Function0)(new SourceTextLookup(itemView)));
    }

    private TextView getSourceText() {
        Lazy delegate = this.sourceText$delegate;
        KProperty property = propertyDelegates[0];
        return (TextView) delegate.getValue();
    }

    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        super.bind(newsItem);
        // The label text is built by TextUtil.sourceLabel from the provider.
        this.getSourceText().setText((CharSequence) TextUtil.sourceLabel(newsItem.getProvider()));
        TextView sourceText = this.getSourceText();
        // Visibility follows the text actually set, not the raw provider. Example: a label of
        // length 0 gives 8 (View.GONE), and any longer label gives 0 (View.VISIBLE).
        int length = this.getSourceText().length();
        boolean hasSource;
        if (length > 0) {
            hasSource = true;
        } else {
            hasSource = false;
        }

        int visibility;
        if (hasSource) {
            visibility = 0;
        } else {
            visibility = 8;
        }

        sourceText.setVisibility(visibility);
        View cmeIndicator = this.getCmeIndicator();
        if (cmeIndicator != null) {
            // Shown whatever isCme says, overriding the choice made by the base bind.
            cmeIndicator.setVisibility(0);
        }

    }
}
