/*
 * Holder for content-type rows. Besides the base binding it fills a label with the item's provider
 * and adds the same plain-text synopsis as the article holder, shown only when there is no image
 * URL. The label view is found on first use through ContentTypeLookup and kept in a Lazy.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.utils.TextUtil;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KProperty;

public final class ContentTypeHolder extends BaseNewsHolder {

    /**
     * Built in the constructor. The first getValue runs ContentTypeLookup, and later calls return
     * the same view.
     */
    private final Lazy contentTypeView$delegate;

    private TextView getContentTypeView() {
        Lazy delegate = this.contentTypeView$delegate;
        KProperty property = propertyDelegates[0];
        return (TextView) delegate.getValue();
    }

    /**
     * Property metadata for the lazily found view, a single entry that the getter reads at index
     * 0.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentTypeHolder.class), "contentTypeTextView", "getContentTypeTextView()Landroid/widget/TextView;")
    )};

    public ContentTypeHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        // itemView is passed in because the lookup runs later, outside the constructor.
        this.contentTypeView$delegate = LazyKt.lazyNone((Function0)(new ContentTypeLookup(itemView)));
    }

    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        super.bind(newsItem);
        // The label shows the provider string, and a null provider leaves the TextView empty.
        this.getContentTypeView().setText((CharSequence) newsItem.getProvider());

        ViewGroup descViewParent = this.getDescriptionParent();
        // Without a description group the synopsis is skipped.
        if (descViewParent == null) {
            return;
        }

        String descText = TextUtil.htmlToText(newsItem.getSynopsis());

        TextView descView = this.getDescriptionView();
        if (descView == null) {
            // A description group without its description view throws NullPointerException.
            Intrinsics.throwNpe();
        }

        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] formatArgs = new Object[]{descText};
        // The same trailing blank lines as the article holder.
        String descriptionText = java.lang.String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(descriptionText, "java.lang.String.format(format, *args)");
        descView.setText((CharSequence)descriptionText);

        // The description is shown only for items without an image
        CharSequence imageUrl = (CharSequence) newsItem.getImageUrl();
        descViewParent.setVisibility(imageUrl == null || imageUrl.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
