/*
 * Holds the text-to-speech playback list as QueueItems, together with the current position, and
 * reports changes through PlaybackQueueCallback. reload and skipToMediaId rebuild the list from
 * every item of the TtsMediaProvider and announce it with onQueueLoaded. updateMetadata then looks
 * up the current item's media id in the same provider and passes the result to onMetadataReady, or
 * calls onQueueEmpty when there is no current item. skip moves the position without a callback,
 * while skipToId goes through setIndex, which reports onIndexChanged.
 */
package com.velvilor.medpage.tts;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaybackQueue  {

    private int index = 0;
    /**
     * Starts as an empty synchronized list; each load replaces it with the list it is given.
     */
    private List<QueueItem> items;
    private TtsMediaProvider source;
    private PlaybackQueueCallback callback;

    ///////////////////////////////////////////////////////////////////////////
    //           public interfaces
    ///////////////////////////////////////////////////////////////////////////

    public interface PlaybackQueueCallback {
        void onQueueLoaded(String title, List<QueueItem> queue);
        void onMetadataReady(MediaMetadataCompat metadata);
        void onQueueEmpty();
        void onIndexChanged(int newIndex);
    }

    public PlaybackQueue(TtsMediaProvider source, PlaybackQueueCallback callback) {
        this.source = source;
        this.callback = callback;
        items = Collections.synchronizedList(new ArrayList<QueueItem>());
    }

    public QueueItem getCurrent() {
        if (!isValidIndex(index, items)) return null;
        return items.get(index);
    }

    public void skipToMediaId(String mediaId) {
        loadAt("VelviLor News", toQueueItems(source.getAllItems()), mediaId);
        updateMetadata();
    }

    public boolean skip(int step) {
        int newIndex = index + step;
        // A step before the start clamps to 0, so index 1 with step -3 becomes 0 and returns true.
        if (newIndex < 0) newIndex = 0;
        else if (newIndex == items.size()) return false;

        // With index 3 in a 4-item list, step 1 hits the size check above and step 2 fails here;
        // both return false and leave index at 3. On an empty list, 0 equals the size and fails at
        // once.
        if (!isValidIndex(newIndex, items)) return false;
        index = newIndex;
        return true;
    }

    public boolean skipToId(long index) {
        // The argument is a queue id, matched against getQueueId, not a position.
        int idx = indexOfId(items, index);
        setIndex(idx);
        // When the id is not found, setIndex ignores -1, so the position stays the same and false
        // is returned.
        return idx >= 0;
    }

    public boolean loadFromBundle(String playlistId, Bundle args) {
        throw new RuntimeException("Not implemented");
    }

    public void reload() {
        load("VelviLor News", toQueueItems(source.getAllItems()));
        updateMetadata();
    }

    public void updateMetadata() {
        QueueItem current = getCurrent();

        if (current == null) {
            callback.onQueueEmpty();
            return;
        }

        String id = current.getDescription().getMediaId();

        MediaMetadataCompat metadata = source.getItem(id);

        if (metadata == null) {
            // Throws when the provider has no metadata for the current media id, so the queue must
            // come from the same provider that updateMetadata reads.
            throw new IllegalArgumentException("Invalid mediaId " + id);
        }
        callback.onMetadataReady(metadata);
    }

    ///////////////////////////////////////////////////////////////////////////
    //           static methods
    ///////////////////////////////////////////////////////////////////////////
    public static int indexOfId(Iterable<QueueItem> items, long qid) {
        int idx = 0;
        for (QueueItem item: items) {
            // Returns the first match, so duplicate queue ids resolve to the earliest item.
            if (qid == item.getQueueId()) return idx;
            ++idx;
        }
        return -1;
    }

    public static int indexOfMediaId(Iterable<QueueItem> items, String mid) {
        int idx = 0;
        for (QueueItem item: items) {
            // mid must be non-null; loadAt calls this only with a non-null id.
            if (mid.equals(item.getDescription().getMediaId())) return idx;
            ++idx;
        }
        return -1;
    }

    private static List<QueueItem> toQueueItems(Iterable<MediaMetadataCompat> source) {
        List<QueueItem> items = new ArrayList<>();
        for (MediaMetadataCompat entry: source) {
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder(entry).build();
            // getLong gives 0 when the track number is missing, so all such items share queue id
            // 0.
            long track = metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
            items.add(new QueueItem(metadata.getDescription(), track));
        }
        return items;
    }

    private void load(String title, List<QueueItem> items) {
        loadAt(title, items, null);
    }

    private void loadAt(String title, List<QueueItem> items, String startingMediaId) {
        this.items = items;
        int idx = 0;
        if (startingMediaId != null) idx = indexOfMediaId(this.items, startingMediaId);
        // A starting id that is not found gives -1, which is clamped to 0, so playback starts at
        // the first item.
        this.index = Math.max(idx, 0);
        callback.onQueueLoaded(title, items);
    }

    public static boolean isValidIndex(int index, List<QueueItem> items) {
        return items != null && index >= 0 && index < items.size();
    }

    private void setIndex(int newIndex) {
        // Out-of-range positions are ignored without a callback.
        if (newIndex < 0 || newIndex >= items.size()) return;
        index = newIndex;
        callback.onIndexChanged(index);
    }

}
