package com.velvilor.medpage.tts;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The tracks that the speech queue reads from.
 */
public interface TtsMediaProvider {
    Iterable<MediaMetadataCompat> getAllItems();

    MediaMetadataCompat getItem(String mediaId);
}
