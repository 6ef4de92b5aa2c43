/*
 * Builds MediaMetadataCompat objects from item-table cursor rows. toMediaMetadata uses only the
 * first row and toMediaMetadataList uses every row, both with the same mapping. That mapping sends
 * _id to media id, title to display title, synopsis to subtitle, bodyText to description, imageURL
 * to icon URI, videoURL to media URI, byline to artist and score to track number. Both methods
 * move the cursor themselves, so its prior position does not matter.
 */
package com.velvilor.medpage.database.mapper;

import android.database.Cursor;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadataMapper extends EntityMapper<MediaMetadataCompat> {

    /**
     * Reads only the first row; any further rows are ignored.
     */
    public MediaMetadataCompat toMediaMetadata(Cursor cursor) {
        if (cursor.moveToFirst()) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getString(cursor, "_id"))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getString(cursor, "title"))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getString(cursor, "synopsis"))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, getString(cursor, "bodyText"))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, getString(cursor, "imageURL"))
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, getString(cursor, "videoURL"))
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getString(cursor, "byline"));
            // Score is optional here: the track number is added only when the cursor has a score
            // column.
            if (getColumnIndex(cursor, "score") >= 0) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, getLong(cursor, "score"));
            }
            return builder.build();
        }

        // An empty cursor is an error for the single-item form, unlike the list form, which
        // returns an empty list.
        throw new IllegalStateException("Cursor has no items");
    }

    public List<MediaMetadataCompat> toMediaMetadataList(Cursor cursor) {
        List<MediaMetadataCompat> items = new ArrayList<>();
        // An empty cursor skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            // Column indices are resolved once before the loop, since every row shares the same
            // projection.
            int idIndex = getColumnIndex(cursor, "_id");
            int titleIndex = getColumnIndex(cursor, "title");
            int synopsisIndex = getColumnIndex(cursor, "synopsis");
            int bodyIndex = getColumnIndex(cursor, "bodyText");
            int imageUrlIndex = getColumnIndex(cursor, "imageURL");
            int videoUrlIndex = getColumnIndex(cursor, "videoURL");
            int bylineIndex = getColumnIndex(cursor, "byline");
            int scoreIndex = getColumnIndex(cursor, "score");
            // Score is read here without the presence check used in toMediaMetadata, so callers of
            // the list form must include a score column.
            do {
                items.add(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, cursor.getString(idIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, cursor.getString(titleIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, cursor.getString(synopsisIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, cursor.getString(bodyIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, cursor.getString(imageUrlIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, cursor.getString(videoUrlIndex))
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, cursor.getString(bylineIndex))
                        .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, cursor.getLong(scoreIndex))
                        .build());
            } while (cursor.moveToNext());
        }
        // The loop leaves the cursor positioned past its last row.
        return items;
    }
}
