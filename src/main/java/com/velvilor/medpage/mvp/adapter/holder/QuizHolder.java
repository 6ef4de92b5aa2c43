/*
 * Quiz row holder that changes the title's enabled rule and adds a plain-text synopsis to the base
 * binding.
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

public final class QuizHolder extends BaseNewsHolder {

    public QuizHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
    }

    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        super.bind(newsItem);

        // Replaces the base rule because it runs after super.bind: the title is disabled for
        // user-submitted quizzes, whatever the bookmark state.
        this.getTitleView().setEnabled(newsItem.isUserSubmitted() ^ true);

        ViewGroup descViewParent = this.getDescriptionParent();
        if (descViewParent == null) {
            // Layouts without a description group stop here.
            return;
        }
        

        String descText = TextUtil.htmlToText(newsItem.getSynopsis());

        TextView descView = this.getDescriptionView();
        if (descView == null) {
            // If the group exists, the description view must exist as well.
            Intrinsics.throwNpe();
        }


        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] formatArgs = new Object[]{descText};
        String descriptionText = java.lang.String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(descriptionText, "java.lang.String.format(format, *args)");
        // Unlike the article holder, the group's visibility is left unchanged here, so the image
        // URL has no effect on it.
        descView.setText((CharSequence)descriptionText);
    }
}
