/*
 * Feeds a RecyclerView from a list of NewsItem values, picking one of six holder classes by each
 * item's type code and turning the position a holder reports on click back into the NewsItem for
 * the caller's listener. RecyclerView asks for the view type, creates a holder through
 * createHolder and then binds it through bindHolder. Survey holders also receive the choice lists
 * that setItems indexes by position. setItems replaces the items list and the choice map together,
 * and both are read at bind and click time, so a click resolves against the current list.
 */
package com.velvilor.medpage.mvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.mvp.adapter.holder.AbstractCritiqueHolder;
import com.velvilor.medpage.mvp.adapter.holder.ArticleHolder;
import com.velvilor.medpage.mvp.adapter.holder.BaseNewsHolder;
import com.velvilor.medpage.mvp.adapter.holder.ContentTypeHolder;
import com.velvilor.medpage.mvp.adapter.holder.FeaturedCmeHolder;
import com.velvilor.medpage.mvp.adapter.holder.QuizHolder;
import com.velvilor.medpage.mvp.adapter.holder.SurveyItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArticleAdapter extends RecyclerView.Adapter<BaseNewsHolder> {

    /**
     * The list shown. It starts empty and setItems replaces it by reference without copying, so
     * getItems returns the very object the caller passed in.
     */
    private List<NewsItem> items;
    /**
     * Choices of each item, keyed by its index in items. It is null until setItems first runs, and
     * until then survey holders get null choices.
     */
    private SparseArray<List<Choice>> subItemsByPosition;

    /**
     * Receives the NewsItem at a clicked position. Every click function created in createHolder
     * calls it.
     */
    private final Function1<NewsItem, Unit> clickListener;

    public ArticleAdapter(Function1<? super NewsItem, Unit> clickListener) {
        super();

        // The cast only narrows the wildcard so the listener can be stored. It is invoked solely
        // with elements taken from items.
        this.clickListener = (Function1<NewsItem, Unit>) clickListener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code becomes the view type, so it must be one of the codes handled
        // in createHolder or creating its holder throws.
        return items.get(position).getItemType();
    }

    @Override
    public BaseNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseNewsHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Holders are matched by runtime class, so only SurveyItemViewHolder instances get the extra
     * choice data.
     */
    public void bindHolder(BaseNewsHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        

        // Survey holders get their choice list before bind, so the list for this position is
        // already set when bind runs. A key missing from the SparseArray yields null.
        if (holder instanceof SurveyItemViewHolder) {
            SparseArray<List<Choice>> subItems = subItemsByPosition;
            ((SurveyItemViewHolder) holder).setSliceItems(subItems != null ? subItems.get(position) : null);
        }
        holder.bind(items.get(position));

    }

    public final void setItems(List<NewsItem> newItems) {
        Intrinsics.checkParameterIsNotNull(newItems, "<set-?>");
        items = newItems;
        // Survey holders' choice lists are keyed by the new positions.
        subItemsByPosition = new SparseArray<>();
        for (int i = 0; i < newItems.size(); i++) {
            // Example: for three items, keys 0, 1 and 2 map to each item's getChoices result,
            // which may itself be null.
            subItemsByPosition.put(i, newItems.get(i).getChoices());
        }
    }


    /**
     * Maps a view type to a holder whose layout is inflated without attaching to parent. Codes 1
     * and 2 share the article layout, and 7 and 8 share the critique layout. Each case defines a
     * one-argument function that turns the position a holder reports into items.get(position) and
     * passes that item to clickListener.
     */
    public BaseNewsHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        switch (viewType) {
            case 1:
            case 2:
                class ArticleClick extends Lambda implements Function1 {
                    ArticleClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        // The holder passes the position boxed as an Integer, so it is unboxed
                        // through Number before the list lookup.
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        // The item is fetched at click time, so after setItems the position is
                        // resolved against the new list.
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new ArticleHolder(ViewGroupKt.inflateView(parent, R.layout.view_article_item, false), (Function1)(new ArticleClick())));
            case 3:
                class QuizClick extends Lambda implements Function1 {
                    QuizClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new QuizHolder(ViewGroupKt.inflateView(parent, R.layout.view_quiz_item, false), (Function1)(new QuizClick())));
            case 4:
                class SurveyClick extends Lambda implements Function1 {
                    SurveyClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new SurveyItemViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_survey_item, false), (Function1)(new SurveyClick())));
            case 5:
                class FeaturedCmeClick extends Lambda implements Function1 {
                    FeaturedCmeClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new FeaturedCmeHolder(ViewGroupKt.inflateView(parent, R.layout.view_featured_cme_item, false), (Function1)(new FeaturedCmeClick())));
            case 7:
            case 8:
                class CritiqueClick extends Lambda implements Function1 {
                    CritiqueClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new AbstractCritiqueHolder(ViewGroupKt.inflateView(parent, R.layout.view_abstract_critique_item, false), (Function1)(new CritiqueClick())));
            case 9:
                class ContentTypeClick extends Lambda implements Function1 {
                    ContentTypeClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseNewsHolder) (new ContentTypeHolder(ViewGroupKt.inflateView(parent, R.layout.view_mml_item, false), (Function1)(new ContentTypeClick())));
            default:
                // Reached for any code not listed above, for example 0, 6 or 10.
                throw new IllegalStateException("Unknown item type here");
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<NewsItem> getItems() {
        return items;
    }

    public final Function1<NewsItem, Unit> getClickListener() {
        return clickListener;
    }
}
