/*
 * Shows a reviewer card with a photo, a name and a multi-line info block. bind clears the photo,
 * builds the info text from title, company and location while skipping empty parts, and then loads
 * the photo through Picasso only when an image URL is present.
 */
package com.velvilor.medpage.ui.rows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

public class ReviewerRow implements Row {
    private TopCategory.Reviewer reviewer;
    private int position;

    public ReviewerRow(TopCategory.Reviewer reviewer, int position) {
        this.reviewer = reviewer;
        this.position = position;
    }

    public static BaseViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ReviewerViewHolder(inflater.inflate(R.layout.view_rr_reviewer, parent, false));
    }

    @Override
    public int getViewType() {
        return 9;
    }

    public void bind(RecyclerView.ViewHolder holder) {
        ReviewerViewHolder h = (ReviewerViewHolder) holder;

        // Cleared first so a recycled holder doesn't keep the previous reviewer's photo; when
        // imageUrl is empty the view stays blank.
        h.photoView.setImageDrawable(null);

        h.nameView.setText(reviewer.reviewerName);

        // Parts are joined with newlines and the title gets none, so title "MD", no company and
        // location "Boston" give "MD\nBoston"; with no title but a company, the text starts with a
        // newline.
        String moreInfo = "";
        if (!TextUtil.isEmptyText((CharSequence) reviewer.reviewerTitle)) {
            moreInfo += reviewer.reviewerTitle;
        }

        if (!TextUtil.isEmptyText((CharSequence) reviewer.companyName)) {
            moreInfo += "\n" + reviewer.companyName;
        }
        if (!TextUtil.isEmptyText((CharSequence) reviewer.companyLocation)) {
            moreInfo += "\n" + reviewer.companyLocation;
        }
        // ViewFactory.toSpannable converts the assembled string before it is shown.
        h.infoView.setText(ViewFactory.toSpannable(moreInfo));


        if (!TextUtil.isEmptyText((CharSequence) reviewer.imageUrl)) {
            // Picasso loads the image in the background and sets it on photoView when it arrives.
            ServiceLocator.getPicasso()
                    .load(reviewer.imageUrl)
                    .into(h.photoView);
        }
    }

    public static class ReviewerViewHolder extends BaseViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView infoView;

        public ReviewerViewHolder(View itemView) {
            super(itemView);

            photoView = (ImageView) itemView.findViewById(R.id.reviewer_photo);
            nameView = (TextView) itemView.findViewById(R.id.reviewer_name);
            infoView = (TextView) itemView.findViewById(R.id.reviewer_info);
        }
    }
}
