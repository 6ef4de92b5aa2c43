/*
 * Holds the optional sub-views of a landing-list row and routes row clicks to one shared listener.
 * The constructor looks up each view by id and searches nested ids only inside their parent group.
 * Any view missing from a given row layout therefore stays null, and callers must check before
 * use. A click on the row first stamps the row's adapter position into its tag, then passes the
 * row view to the listener.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public TextView title;
    public ViewGroup imageParent;
    public ImageView image;
    public ImageView videoIndicator;
    public ViewGroup titleParent;
    public ViewGroup infoParent;
    public TextView dateText;
    public View cmeIndicator;
    public ViewGroup commentsParent;
    public TextView commentsCount;
    public ViewGroup descriptionParent;
    public TextView description;

    protected ItemViewHolder(View itemView, final View.OnClickListener listener) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.title);
        imageParent = (ViewGroup) itemView.findViewById(R.id.image_parent);
        titleParent = (ViewGroup) itemView.findViewById(R.id.title_parent);
        // Image and video indicator are searched only under image_parent, so without that parent
        // both fields stay null even if the ids exist elsewhere in the row.
        if (imageParent != null) {
            image = (ImageView) imageParent.findViewById(R.id.image);
            videoIndicator = (ImageView) imageParent.findViewById(R.id.video_indicator);
        }
        infoParent = (ViewGroup) itemView.findViewById(R.id.info_parent);
        if (infoParent != null) {
            dateText = (TextView) infoParent.findViewById(R.id.date_text);
            cmeIndicator = infoParent.findViewById(R.id.cme_indicator);
            commentsParent = (ViewGroup) infoParent.findViewById(R.id.comments_parent);
            if (commentsParent != null) {
                commentsCount = (TextView) commentsParent.findViewById(R.id.comments_count);
            }
        }

        descriptionParent = (ViewGroup) itemView.findViewById(R.id.description_parent);
        if (descriptionParent != null) {
            description = (TextView) descriptionParent.findViewById(R.id.description);
        }

        // The row view's tag is overwritten with getAdapterPosition() on every click before the shared listener
        // runs, so the listener can read it from the view it receives.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition() yields RecyclerView.NO_POSITION (-1) when the item is no
                // longer in the adapter, so the listener can receive -1 as the tag.
                view.setTag(getAdapterPosition());
                listener.onClick(view);
            }
        });
    }
}
