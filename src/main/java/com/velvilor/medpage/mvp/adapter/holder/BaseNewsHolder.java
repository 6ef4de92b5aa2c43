/*
 * Base holder for news rows. It finds optional sub-views once, reports clicks by adapter position
 * and binds the fields news layouts share: title, relative date, CME marker, image or video
 * thumbnail, and comment count. Each sub-view is looked up inside its parent group, so a layout
 * that lacks a group leaves every view under it null, and bind skips that part. Subclasses call
 * bind first and then add or override their own fields, reaching the views through the getters.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.utils.DateTimeUtils;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseNewsHolder extends RecyclerView.ViewHolder {

    /**
     * Required: bind writes to it without a null check.
     */
    private final TextView titleView;
    private final TextView descriptionView;
    private final ViewGroup imageParent;
    private final ViewGroup titleParent;
    private final ViewGroup infoParent;
    private final ViewGroup descriptionParent;
    private final ImageView imageView;
    private final ImageView videoIndicator;
    private final TextView dateText;
    private final View cmeIndicator;
    private final ViewGroup commentsParent;
    private final TextView commentsCount;

    public BaseNewsHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");


        // Searched on the whole item view, unlike the others, which are searched inside their
        // parent groups.
        View titleViewNotNull = itemView.findViewById(R.id.title);


        this.titleView = (TextView) titleViewNotNull;

        this.imageParent = itemView.findViewById(R.id.image_parent);
        this.titleParent = itemView.findViewById(R.id.title_parent);
        this.infoParent = itemView.findViewById(R.id.info_parent);
        this.descriptionParent = itemView.findViewById(R.id.description_parent);
        ViewGroup imageParent = this.imageParent;


        // The image and the video indicator live in the image group, and both stay null when the
        // layout has no such group.
        View foundImage = imageParent != null ? imageParent.findViewById(R.id.image) : null;
        this.imageView = (ImageView) foundImage;

        imageParent = this.imageParent;


        View foundVideoIndicator = imageParent != null ? imageParent.findViewById(R.id.video_indicator) : null;

        this.videoIndicator = (ImageView) foundVideoIndicator;

        imageParent = this.infoParent;


        // The date, the CME marker and the comments group are searched inside the info group.
        View foundDateText = imageParent != null ? imageParent.findViewById(R.id.date_text) : null;

        this.dateText = (TextView) foundDateText;

        imageParent = this.infoParent;


        View foundCmeIndicator = imageParent != null ? imageParent.findViewById(R.id.cme_indicator) : null;

        this.cmeIndicator = foundCmeIndicator;

        imageParent = this.infoParent;
        this.commentsParent = imageParent != null ? (ViewGroup) imageParent.findViewById(R.id.comments_parent) : null;

        imageParent = this.commentsParent;


        // Nested one level further, inside the comments group, so it is null whenever that group
        // is.
        View foundCommentsCount = imageParent != null ? imageParent.findViewById(R.id.comments_count) : null;

        this.commentsCount = (TextView) foundCommentsCount;

        imageParent = this.descriptionParent;


        View foundDescription = imageParent != null ? imageParent.findViewById(R.id.description) : null;

        this.descriptionView = (TextView) foundDescription;
        // Reports getAdapterPosition at click time rather than a position captured at bind, so the
        // adapter maps it against its current list.
        itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                clickListener.invoke(getAdapterPosition());
            }
         }));
    }

    public final View getCmeIndicator() {
        return this.cmeIndicator;
    }

    public final TextView getDescriptionView() {
        return this.descriptionView;
    }

    public void bind(NewsItem newsItem) {
        Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
        this.titleView.setText((CharSequence)newsItem.getTitle());
        // A bookmarked item gets a disabled title. Subclasses may override this after calling
        // super.
        this.titleView.setEnabled(newsItem.isBookmarked() ^ true);
        TextView dateView = this.dateText;
        if (dateView != null) {
            Date pubDate = newsItem.getPubDate();
            // A layout with a date view needs every item to carry a publication date, because a
            // null date throws NullPointerException.
            if (pubDate == null) {
                Intrinsics.throwNpe();
            }

            CharSequence dateLabel = (CharSequence)DateTimeUtils.formatRelativeTime(pubDate.getTime());
            dateView.setText(dateLabel);
        }

        View indicator = this.cmeIndicator;
        if (indicator != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            indicator.setVisibility(newsItem.isCme() ? 0 : 8);
        }

        ViewGroup imageGroup = this.imageParent;
        if (imageGroup != null) {
            ImageView image = this.imageView;
            if (image != null) {
                // Cancels any Picasso load still pending for this recycled image view, so an image
                // requested for the previously bound item cannot land in it later.
                ServiceLocator.getPicasso().cancelRequest(image);
            }

            // A video placeholder takes precedence over the article image
            String imageUrl = newsItem.getVideoImagePlaceholder();
            // Example: an empty placeholder with article URL "a.jpg" hides the video indicator and
            // loads "a.jpg". A non-empty placeholder is loaded instead and shows the indicator.
            if (imageUrl == null || imageUrl.length() == 0) {
                imageUrl = newsItem.getImageUrl();
                indicator = this.videoIndicator;
                if (indicator != null) {
                    indicator.setVisibility(8);
                }
            } else {
                indicator = this.videoIndicator;
                if (indicator != null) {
                    indicator.setVisibility(0);
                }
            }

            // With neither URL set, the whole image group is hidden.
            if (imageUrl == null || imageUrl.length() == 0) {
                imageGroup.setVisibility(8);
            } else {
                image = this.imageView;
                if (image != null) {
                    ServiceLocator.getPicasso()
                            .load(imageUrl)
                            .centerCrop()
                            .into(image);
                }

                imageGroup.setVisibility(0);
            }
        }

        ViewGroup commentsGroup = this.commentsParent;
        if (commentsGroup != null) {
            int commentCount = newsItem.getCommentCount();
            // Example: a count of 0 hides the group, and 12 shows it with the text "12".
            if (commentCount > 0) {
                TextView countView = this.commentsCount;
                // A comments group without a count view throws once an item has at least one
                // comment.
                if (countView == null) {
                    Intrinsics.throwNpe();
                }

                CharSequence countLabel = (CharSequence)String.valueOf(commentCount);
                countView.setText(countLabel);
                commentsGroup.setVisibility(0);
            } else {
                commentsGroup.setVisibility(8);
            }
        }
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final ViewGroup getDescriptionParent() {
        return this.descriptionParent;
    }
}
