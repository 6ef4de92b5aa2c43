/*
 * Base holder for rows that look up their title, category, image, date, comment and description
 * views once and send taps to a shared listener. Before calling the listener, a tap stores the
 * holder's adapter position in the tapped view's tag, so the listener can map the view back to a
 * row. Subclasses supply only the view type, through ViewTypeProvider.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;

public abstract class ClickableArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewTypeProvider {
    public final TextView titleView;
    public final TextView topCategoryView;
    public final ImageView imageView;
    public final TextView dateView;
    public final TextView commentsCountView;
    public final View commentsSeparator;
    public final TextView descriptionView;
    public final View.OnClickListener clickListener;

    public ClickableArticleViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);

        // Each lookup yields null when the inflated layout lacks that id, which is why binders
        // check fields such as descriptionView before using them.
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.topCategoryView = (TextView) itemView.findViewById(R.id.topcat_textview);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
        this.dateView = (TextView) itemView.findViewById(R.id.date_text);
        this.commentsCountView = (TextView) itemView.findViewById(R.id.comments_count);
        this.commentsSeparator = itemView.findViewById(R.id.comments_separator);
        this.descriptionView = (TextView) itemView.findViewById(R.id.description);

        this.clickListener = clickListener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener the tap is ignored and the tag is left unchanged.
        if (clickListener == null)
            return;
        // the listener reads the clicked position from the tag
        view.setTag(getAdapterPosition());
        // Example: a tap on the third row sets the tag to 2 before the listener runs.
        clickListener.onClick(view);
    }
}
