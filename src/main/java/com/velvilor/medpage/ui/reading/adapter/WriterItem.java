/*
 * Author card built from one WriterInfo. The constructor works out the display name, a spannable
 * bio and a decoded photo bitmap once, so binding only copies these values into the holder's
 * views. The handle and the photo are optional: a null or empty handle hides the handle view, and
 * a null photo hides the photo frame. Name and bio use the base text size; byline and handle are
 * two units smaller.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.ViewFactory;

import java.io.ByteArrayInputStream;

public final class WriterItem extends ReadingItem {
    /**
     * Shown in the byline view; the name view gets displayName instead.
     */
    private final String name;
    private final String displayName;
    private final CharSequence bio;
    private final WriterInfo writer;
    /**
     * Read once from the WriterInfo; null and empty are both treated as having no handle.
     */
    private String twitter;
    private Bitmap photo;

    public WriterItem(String name,WriterInfo writerInfo,float textSize) {
        super(9,textSize);
        this.name = name;
        this.writer = writerInfo;

        // First and last name are joined with one space, so "X" and "Y" give "X Y"; Java string
        // concatenation turns a null part into the text "null".
        displayName = writer.getFirst() + " " + writer.getLast();

        // Converted once here so that every bind reuses the same spannable.
        CharSequence bioText = ViewFactory.toSpannable(writerInfo.getBio());
        bio = bioText;
        twitter = writer.getTwitterHandle();
        if(writer.getPhotoImageData()!= null) {
            // Decoded once, on whatever thread builds the item. BitmapFactory.decodeStream returns
            // null for bytes it cannot decode, and bindViewHolder treats that null the same as a
            // missing photo.
            photo = BitmapFactory.decodeStream(new ByteArrayInputStream(writer.getPhotoImageData()));
        }   else {
            photo = null;
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        WriterHolder vh = (WriterHolder)holder;
        vh.getNameView().setText(displayName);
        vh.getBylineView().setText(name);
        // A null or empty handle hides the view with GONE, so it takes no space; both branches set
        // visibility because holders are reused.
        if(!(twitter == null || twitter.isEmpty() )){
            vh.getTwitterView().setText(twitter);
            vh.getTwitterView().setVisibility(View.VISIBLE);
        }   else {
            vh.getTwitterView().setVisibility(View.GONE);
        }
        vh.getBioView().setText(bio);
        // A missing photo hides the whole frame, not just the ImageView, so no empty box is left.
        if(photo!=null){
            vh.getPhotoView().setImageBitmap(photo);
            vh.getPhotoLayout().setVisibility(View.VISIBLE);
        }   else {
            vh.getPhotoLayout().setVisibility(View.GONE);
        }
        vh.getNameView().setTextSize(getTextSize());
        vh.getBioView().setTextSize(getTextSize());
        // Byline and handle are two units below the base size, so a base of 16 gives 14.
        vh.getBylineView().setTextSize(getTextSize()-2);
        vh.getTwitterView().setTextSize(getTextSize()-2);
        // The listener is attached even when the handle view is hidden; it checks the handle
        // again, so a tap with no handle does nothing.
        vh.getTwitterView().setOnClickListener( (v) -> {
            if(!(twitter == null || twitter.isEmpty())) {
                IntentHelper.INSTANCE.openTwitterHandle(twitter);
            }
        });
    }

    public static final class WriterHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView bylineView;
        private final TextView twitterView;
        private final TextView bioView;
        private final FrameLayout photoLayout;
        private final ImageView photoView;

        public WriterHolder(View itemView) {
            super(itemView);
            // All six views are looked up once, when the holder is created, and reused on every
            // bind.
            photoLayout = (FrameLayout)itemView.findViewById(R.id.writers_photo_layout);
            photoView = (ImageView)itemView.findViewById(R.id.writers_photo);
            nameView = (TextView)itemView.findViewById(R.id.writers_name);
            bylineView = (TextView)itemView.findViewById(R.id.writers_byline);
            twitterView = (TextView)itemView.findViewById(R.id.writers_twitter);
            bioView = (TextView)itemView.findViewById(R.id.writers_bio);
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getBylineView() {
            return bylineView;
        }

        public final TextView getTwitterView() {
            return twitterView;
        }

        public final TextView getBioView() {
            return bioView;
        }

        public final FrameLayout getPhotoLayout() {
            return photoLayout;
        }

        public final ImageView getPhotoView() {
            return photoView;
        }
    }

}
