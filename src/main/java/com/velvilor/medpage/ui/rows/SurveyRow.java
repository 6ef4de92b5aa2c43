/*
 * Shows a survey taken from a NewsItem, with its title, vote total and comment count, and opens
 * ReadingActivity for the survey's tbid when tapped. The constructor copies the values into
 * fields, so it reads the NewsItem only once. bind stores the id as the item view's tag, and
 * onClick unboxes it to start the reading screen.
 */
package com.velvilor.medpage.ui.rows;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.ui.reading.ReadingActivity;

public class SurveyRow implements Row {
    private String title;
    private long id;
    private int commentCount;
    private int votes;

    public SurveyRow(NewsItem survey) {
        this.title = survey.getTitle();
        this.id = survey.getTbId();
        // The votes field is filled from getSubtype.
        this.votes = survey.getSubtype();
        this.commentCount = survey.getCommentCount();
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SurveyViewHolder(inflater.inflate(R.layout.view_rr_survey, parent, false));
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        SurveyViewHolder h = (SurveyViewHolder) holder;
        Resources resources = h.itemView.getContext().getResources();
        h.titleView.setText(title);
        // survey_total_votes is a format string that takes the vote count as its argument.
        h.votesView.setText(resources.getString(R.string.survey_total_votes, votes));
        h.commentsView.setText(String.valueOf(commentCount));
        // The long is autoboxed to a Long, which the cast in onClick expects.
        h.itemView.setTag(id);
    }

    public static class SurveyViewHolder extends BaseViewHolder implements View.OnClickListener {
        final TextView titleView;
        final TextView votesView;
        final TextView commentsView;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            commentsView = itemView.findViewById(R.id.comments_count);
            votesView = itemView.findViewById(R.id.article_list_item_votes);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unboxes the tag written in bind; the holder keeps no id of its own.
            long readingViewId = (long) view.getTag();
            ReadingActivity.start(view.getContext(), readingViewId);
        }
    }
}
