/*
 * Shows one journal article as a title plus a subtitle, and posts a LabelHolder event carrying the
 * article's tbid when tapped. The constructor converts title and synopsis from HTML to plain text
 * on the passed article object itself, so the caller's object is changed too. bind writes the
 * texts and stores tbid as the item view's tag, and onClick reads that tag back. RowAdapter uses
 * getId and getTitle for its article id list and feed request.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.events.LabelHolder;
import com.velvilor.medpage.utils.TextUtil;

import java.util.Locale;

public class ArticleRow implements Row {
    private TopCategory.JournalArticle article;
    private int position;

    public ArticleRow(TopCategory.JournalArticle article, int position) {
        this.article = article;
        this.article.title = TextUtil.htmlToText(this.article.title);
        this.article.synopsis = TextUtil.htmlToText(this.article.synopsis);
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ArticleViewHolder(inflater.inflate(R.layout.view_rr_abstract, parent, false));
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        ArticleViewHolder h = (ArticleViewHolder) holder;
        h.titleView.setText(article.title);

        String firstAuthor;
        // Takes the text before the first comma as the first author, e.g. "Smith J, Lee K" gives
        // "Smith J", shown as "Smith J et al" above the journal name; with no comma, or a comma at
        // index 0, the whole string is used.
        int index = article.abstractContributors.indexOf(",");
        if (index > 0) {
            firstAuthor = article.abstractContributors.substring(0, index);
        } else {
            firstAuthor = article.abstractContributors;
        }

        h.subtitleView.setText(String.format(Locale.US, "%s et al\n%s", firstAuthor, article.journalName));

        // Refreshed on every bind, so a recycled holder posts the id of the article it now shows.
        h.itemView.setTag(article.tbid);
    }

    /**
     * Throws NumberFormatException when tbid is not a decimal number.
     */
    public Long getId() {
        return Long.parseLong(article.tbid);
    }

    public String getTitle() {
        return article.title;
    }

    public static class ArticleViewHolder extends BaseViewHolder implements View.OnClickListener {
        final TextView titleView;
        final TextView subtitleView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The cast relies on bind having stored tbid, a String, as the tag.
            String tbId = (String) view.getTag();
            ServiceLocator.getApp().post(new LabelHolder(tbId));
        }
    }
}
