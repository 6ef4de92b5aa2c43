/*
 * Article row holder that adds a plain-text synopsis to the shared base binding and shows the
 * description group only for items without an image URL.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.utils.TextUtil;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class ArticleHolder extends BaseNewsHolder {

    public ArticleHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
    }

    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        // The base fields are bound first, so this class only adds the description.
        super.bind(newsItem);

        ViewGroup descViewParent = this.getDescriptionParent();
        // Layouts without a description group skip the synopsis entirely.
        if (descViewParent == null) {
            return;
        }

        // The synopsis is converted from HTML to plain text before display.
        String descText = TextUtil.htmlToText(newsItem.getSynopsis());

        TextView descView = this.getDescriptionView();
        // If the description group exists, the description view inside it must exist too, or this
        // throws NullPointerException.
        if (descView == null) {
            Intrinsics.throwNpe();
        }

        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] formatArgs = new Object[]{descText};
        // Appends a run of blank lines after the synopsis text.
        String descriptionText = java.lang.String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(descriptionText, "java.lang.String.format(format, *args)");
        descView.setText((CharSequence)descriptionText);


        // The description is shown only for items without an image
        CharSequence imageUrl = (CharSequence) newsItem.getImageUrl();
        descViewParent.setVisibility(imageUrl == null || imageUrl.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
