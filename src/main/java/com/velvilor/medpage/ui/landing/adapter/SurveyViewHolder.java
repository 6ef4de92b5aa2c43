/*
 * Survey row holder that adds the vote text, featured image and pie-chart views to
 * ItemViewHolder's lookups and reports view type 4.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ui.views.PieChartView;

public class SurveyViewHolder extends ItemViewHolder {
    public TextView votes;
    public ImageView featuredImage;
    public ViewGroup pieChartGroup;
    public PieChartView pieChartView;
    public LinearLayout pieChartLegend;

    public SurveyViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        // Votes and featured image are searched across the whole row and stay null when the layout
        // lacks them.
        votes = (TextView) itemView.findViewById(R.id.article_list_item_votes);
        featuredImage = (ImageView) itemView.findViewById(R.id.survey_featured_image);
        pieChartGroup = (ViewGroup) itemView.findViewById(R.id.pie_chart_group);
        // The chart view and legend are looked up only inside pie_chart_group, so a layout without
        // that group leaves both null.
        if (pieChartGroup != null) {
            pieChartView = (PieChartView) pieChartGroup.findViewById(R.id.pie_chart_view);
            pieChartLegend = (LinearLayout) pieChartGroup.findViewById(R.id.pie_chart_legend_layout);
        }
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
