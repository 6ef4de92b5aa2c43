/*
 * Video row with a preview image loaded through Picasso and a play button. A tap posts a
 * SequenceHolder carrying the video's TbId when the app reports being online; otherwise it shows a
 * long toast saying the video cannot stream offline.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.SequenceHolder;
import com.velvilor.medpage.utils.ViewFactory;

public final class VideoItem extends ReadingItem {
    private final NewsItem video;

    public VideoItem(NewsItem item) {
        // The text size is 0 because the row shows no text.
        super(5, 0);
        video = item;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        VideoHolder vh = (VideoHolder)holder;
        vh.getPlayButton().setOnClickListener( (v) -> {
            // Connectivity is checked when the button is tapped, not at bind time, so a change in
            // connection after binding still decides the outcome.
            if (ServiceLocator.getApp().isOnline()) {
                ServiceLocator.getApp().post(new SequenceHolder(video.getTbId()));
            } else {
                // The app object from ServiceLocator is cast to Context so it can be used to show
                // the toast.
                Toast.makeText((Context) ServiceLocator.getApp(), R.string.error_cannot_stream_video_offline, Toast.LENGTH_LONG).show();
            }
        });

        // The image request is built again on every bind, so a recycled ImageView is pointed at
        // this video's image.
        ViewFactory.loadImage(ServiceLocator.getPicasso().load(video.getVideoImagePlaceholder()), vh.getImageView(), null);
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView playButton;

        public VideoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.video_image);
            playButton = (ImageView)itemView.findViewById(R.id.video_play_button);
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final ImageView getPlayButton() {
            return playButton;
        }
    }

}
