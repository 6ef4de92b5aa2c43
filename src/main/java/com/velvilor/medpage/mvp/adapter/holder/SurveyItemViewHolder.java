/*
 * Binds a survey news item into a list row. It shows the vote count, enables the title, and shows
 * the description only while voting is open. Once voting is closed, it draws a pie chart with a
 * legend from the choices passed to setSliceItems. If the row has no description parent, bind
 * stops before the description and the chart are touched. The pie colors are read from a resource
 * array on first use and then shared by every holder through the companion.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Unit;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.ui.views.PieChartView;
import com.velvilor.medpage.ui.views.ValueLabel;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class SurveyItemViewHolder extends BaseNewsHolder {

    /**
     * Zero-argument function given to the lazy holder. Its single instance reads the pie colors
     * the first time the palette is requested.
     */
    static final class PieColorsLoader extends Lambda<int[]> implements kotlin.jvm.functions.Function0<int[]> {

        public static final PieColorsLoader instance = new PieColorsLoader();

        PieColorsLoader() {
            super(0);
        }

        @Override
        public int[] invoke() {
            return loadColors();
        }

        /**
         * Copies each entry of R.array.pieChartColors into an int array, using 0 for an index that
         * has no value. It then recycles the TypedArray, which must not be read after that call.
         */
        public final int[] loadColors() {
            TypedArray colorsArray = ServiceLocator.getApp()
                    .getResources()
                    .obtainTypedArray(R.array.pieChartColors);
            int[] colors = new int[colorsArray.length()];
            for (int i = 0, len = colorsArray.length(); i < len; i++) {
                colors[i] = colorsArray.getColor(i, 0);
            }
            colorsArray.recycle();
            return colors;
        }

    }

    public static final Companion Companion = new Companion(null);
    /**
     * Filled by PieColorsLoader on the first getValue call and cached for every holder after that.
     */
    private static final Lazy colorsLazy = LazyKt.lazyNone(PieColorsLoader.instance);
    /**
     * Choices for the closed-survey chart. While this is null, bind shows the chart group but
     * leaves the chart as it was.
     */
    private List<Choice> sliceItems;
    private final TextView votesView;
    private final ImageView featuredImage;
    private final ViewGroup pieChartGroup;
    private final PieChartView pieChart;
    private final LinearLayout legendLayout;

    public SurveyItemViewHolder(View itemView, kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        votesView = (TextView) itemView.findViewById(R.id.article_list_item_votes);
        featuredImage = (ImageView) itemView.findViewById(R.id.survey_featured_image);
        pieChartGroup = (ViewGroup) itemView.findViewById(R.id.pie_chart_group);
        // The chart and legend are looked up inside the group, so both stay null when the layout
        // has no pie_chart_group; bind checks for that.
        pieChart = pieChartGroup != null ? (PieChartView) pieChartGroup.findViewById(R.id.pie_chart_view) : null;
        legendLayout = pieChartGroup != null ? (LinearLayout) pieChartGroup.findViewById(R.id.pie_chart_legend_layout) : null;
    }

    @Override
    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        super.bind(newsItem);
        featuredImage.getVisibility();

        // The vote count is read from the item's subtype. It both picks the plural form and is the
        // number formatted into it, e.g. 1 selects the singular quantity.
        int votes = newsItem.getSubtype();
        votesView.setText(ServiceLocator.getApp().getResources().getQuantityString(R.plurals.numberOfVotes, votes, votes));

        // Voting counts as open only when the user has not submitted, an end date is set, and that
        // date is still in the future. A null end date counts as closed.
        boolean isVoteEnabled = !newsItem.isUserSubmitted() && newsItem.getEndDate() != null && newsItem.getEndDate().after(new Date());
        getTitleView().setEnabled(isVoteEnabled);

        if (getDescriptionParent() == null) return;
        getDescriptionParent().setVisibility(isVoteEnabled ? View.VISIBLE : View.GONE);
        String htmlDescription = TextUtil.htmlToText(newsItem.getSynopsis());
        if (getDescriptionView() != null) {
            TextView descriptionView = getDescriptionView();
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] args = new Object[]{htmlDescription};
            // Appends fourteen line breaks after the plain text converted from the HTML synopsis.
            String format = String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");

            descriptionView.setText(format);
        }

        if (pieChartGroup != null) {
            // The chart group has the opposite visibility to the description: hidden while voting
            // is open, shown once voting is closed.
            pieChartGroup.setVisibility(isVoteEnabled ? View.GONE : View.VISIBLE);
        }

        if (isVoteEnabled || sliceItems == null) return;
        ArrayList slices = new ArrayList();
        for (Choice choice : sliceItems) {
            ValueLabel valueLabel = new ValueLabel();
            valueLabel.setValue((float) choice.getVoteCount());
            valueLabel.setLabel(choice.getChoiceDescription());
            slices.add(valueLabel);
        }
        // Sorts by ValueLabel's natural ordering. Colors are assigned afterwards, so they follow
        // the sorted order rather than the order of the choices.
        kotlin.collections.CollectionsKt.sort((List) slices);
        // The palette repeats when there are more slices than colors.
        for (int i = 0, size = slices.size(); i < size; i++) {
            ((ValueLabel) slices.get(i)).setColor(Companion.getColors2()[i % Companion.getColors2().length]);
        }
        PieChartView chart = pieChart;
        if (chart != null) {
            chart.setSlices(slices);
            chart.populateLegend(legendLayout);
        }
    }

    /**
     * Call this before bind. The list is kept by reference and read again on every bind of a
     * closed survey.
     */
    public final void setSliceItems(List<Choice> sliceItems) {
        this.sliceItems = sliceItems;
    }

    public static final class Companion {

        static final kotlin.reflect.KProperty[] propertyRefs = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "colors", "getColors()[I"))};

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call triggers the resource read; every later call returns the same cached
         * array.
         */
        public final int[] getColors2() {
            return (int[]) SurveyItemViewHolder.colorsLazy.getValue();
        }

    }

}
