/*
 * Holds the process-wide list of items for text-to-speech playback, backed by PlaylistDao storage,
 * and serves it either as MediaMetadataCompat objects or as browsable MediaItem lists. Entries
 * live in an insertion-ordered map keyed by media id, which loadAll fills once from storage.
 * addItem, removeItem and clearItems change storage and the map together, then pass a change code
 * and id to every registered listener. A separate single-track mode, set by setSingleTrack and
 * ended by clearSingleTrack, makes getItem, getAllItems and getMediaItems answer with the one item
 * in nowPlayingList and leaves the map untouched.
 */
package com.velvilor.medpage.tts;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.velvilor.medpage.provider.PlaylistDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PlaybackQueue2 implements TtsMediaProvider {
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static PlaybackQueue2 instance = new PlaybackQueue2();
	private PlaylistDao loader;
	/**
	 * Insertion order is kept, and that is the order getAllItems and getAllMediaItems return.
	 */
	private LinkedHashMap<String, QueueEntry> itemsById = new LinkedHashMap<>();
	/**
	 * setSingleTrack clears it before adding, so it holds at most one item; it is read only while
	 * singleTrack is true.
	 */
	private List<MediaMetadataCompat> nowPlayingList = new ArrayList<>(1);
	/**
	 * Nothing here resets this, so after the first load every later loadAll skips storage and
	 * answers its listener at once.
	 */
	private boolean loaded = false;
	private boolean singleTrack = false;

	/**
	 * Weak references let listeners be collected without calling removeListener; the concurrent
	 * queue lets notifyListeners iterate while other code adds or removes.
	 */
	private ConcurrentLinkedQueue<WeakReference<QueueChangeListener>> listeners = new ConcurrentLinkedQueue<>();

	private PlaybackQueue2() {
		loader = new PlaylistDao();
	}

	/**
	 * Wraps a copy's description with FLAG_PLAYABLE, so browsing clients see each entry as
	 * something to play rather than a folder.
	 */
	private MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata) {
		MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
		.build();

		return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
	}

	public static PlaybackQueue2 getInstance() {
		return instance;
	}

	/**
	 * Collected listeners are skipped, but their references stay in the queue until removeListener
	 * prunes them.
	 */
	private void notifyListeners(int numAdded, String mediaId) {
		for (WeakReference<QueueChangeListener> w : listeners) {
			QueueChangeListener listener = w.get();
			if (listener != null) {
				listener.onQueueChanged(numAdded, mediaId);
			}
		}
	}

	/**
	 * The listener is called without a null check, so it must not be null; the playlist map is not
	 * touched, only the one-item list is replaced.
	 */
	public void setSingleTrack(long articleId, QueueLoadListener listener) {
		MediaMetadataCompat mediaMetadata = loader.getNewsItem(articleId);
		nowPlayingList.clear();
		nowPlayingList.add(mediaMetadata);
		singleTrack = true;
		notifyListeners(QueueChangeListener.SINGLETRACK, String.valueOf(articleId));
		listener.onLoaded();
	}

	/**
	 * A duplicate media id from storage overwrites the earlier entry's metadata but keeps its
	 * first position; the listener may be null.
	 */
	public void loadAll(QueueLoadListener listener) {
		if (loaded) {
			if (listener != null) {
				listener.onLoaded();
			}
			return;
		}
		List<MediaMetadataCompat> mediaList = loader.getPlaylist();
		for (MediaMetadataCompat m: mediaList) {
			String mediaId = m.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
			itemsById.put(mediaId, new QueueEntry(mediaId, m));
		}
		loaded = true;
		if (listener != null) {
			listener.onLoaded();
		}
	}

	public void addListener(QueueChangeListener listener) {
		this.listeners.add(new WeakReference<>(listener));
	}

	/**
	 * Storage is written before the item is read back, and the entry and ADDING notification only
	 * follow a successful read. Example: addItem(42) while "42" is already present returns false
	 * and never reaches storage.
	 */
	public boolean addItem(long itemId) {
		if (itemsById.get(String.valueOf(itemId)) != null) {
			return false;
		}
		loader.addToPlaylist(itemId);
		MediaMetadataCompat metadataCompat = loader.getPlaylistItem(String.valueOf(itemId));
		if (metadataCompat != null) {
			itemsById.put(String.valueOf(itemId), new QueueEntry(String.valueOf(itemId), metadataCompat));
			notifyListeners(QueueChangeListener.ADDING, String.valueOf(itemId));
		}
		return metadataCompat != null;
	}

	/**
	 * Storage removal and the REMOVING notification happen even when the id was not in the map;
	 * the return value only says whether the map held it.
	 */
	public boolean removeItem(String storyId) {
		loader.removeFromPlaylist(storyId);
		boolean toRet = itemsById.remove(storyId) != null;
		notifyListeners(QueueChangeListener.REMOVING, storyId);
		return toRet;
	}

	public void clearItems() {
		loader.clearPlaylist();
		itemsById.clear();
		// A null id with REMOVING stands for all items removed; the service's queue listener
		// treats it that way.
		notifyListeners(QueueChangeListener.REMOVING, null);
	}

	/**
	 * Besides the given listener, matched by identity, this also drops every reference whose
	 * listener has been collected.
	 */
	public void removeListener(QueueChangeListener listener) {
		Iterator<WeakReference<QueueChangeListener>> itr = this.listeners.iterator();
		while (itr.hasNext()) {
			WeakReference<QueueChangeListener> w = itr.next();
			QueueChangeListener queueListener = w.get();
			if (queueListener == null || queueListener == listener) {
				listeners.remove(w);
			}
		}
	}

	/**
	 * Compares the decimal form of currentId with the lone item's media id, so 42 matches "42";
	 * outside single-track mode it is always false.
	 */
	public boolean isCurrentSingleTrack(long currentId) {
		boolean toRet = false;
		if (singleTrack && nowPlayingList.size() > 0) {
			MediaMetadataCompat foundOne = nowPlayingList.get(0);
			String mediaId = foundOne.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
			if (String.valueOf(currentId).equals(mediaId)) {
				toRet = true;
			}
		}
		return toRet;
	}

	public boolean hasItem(String mediaId) {
		return itemsById.get(mediaId) != null;
	}


	/**
	 * In single-track mode the argument is ignored and the lone item is returned whatever id was
	 * asked for.
	 */
	public MediaMetadataCompat getItem(String mediaId) {
		if (singleTrack) {
			return nowPlayingList.size() > 0 ? nowPlayingList.get(0) : null;
		}
		QueueEntry entry = itemsById.get(mediaId);
		return entry == null ? null : entry.metadata;
	}

	public void clearSingleTrack() {
		singleTrack = false;
		notifyListeners(QueueChangeListener.INITIAL, null);
	}

	public Iterable<MediaMetadataCompat> getAllItems() {
		if (singleTrack) {
			// Returns the live one-item list, not a copy; the playlist branch builds a fresh list
			// each call.
			return nowPlayingList;
		}
		List<MediaMetadataCompat> toRet = new ArrayList<>(itemsById.size());
		for (QueueEntry q : itemsById.values()) {
			toRet.add(q.metadata);
		}

		return toRet;
	}

	public List<MediaBrowserCompat.MediaItem> getMediaItems() {
		List<MediaBrowserCompat.MediaItem> toRet;
		if (singleTrack) {
			toRet = new ArrayList<>(1);
			if (nowPlayingList.size() > 0) {
				toRet.add(toMediaItem(nowPlayingList.get(0)));
			}
		} else {
			toRet = getAllMediaItems();
		}
		return toRet;
	}

	public List<MediaBrowserCompat.MediaItem> getAllMediaItems() {
		List<MediaBrowserCompat.MediaItem> toRet = new ArrayList<>(itemsById.size());
		for (QueueEntry q : itemsById.values()) {
			toRet.add(toMediaItem(q.metadata));
		}
		return toRet;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isSingleTrackMode() {
		return singleTrack;
	}

	/**
	 * Equality and hash depend only on id, so entries with the same id but different metadata
	 * count as equal.
	 */
	private static class QueueEntry {
		final String id;
		MediaMetadataCompat metadata;

		QueueEntry(String id, MediaMetadataCompat m) {
			this.metadata = m;
			this.id = id;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}

			if (other == null) {
				return false;
			}

			// If the classes are different, return false
			if (other.getClass() != QueueEntry.class) {
				return false;
			}

			QueueEntry otherEntry = (QueueEntry) other;

			return TextUtils.equals(id, otherEntry.id);
		}

    @Override
    public int hashCode() {
      return id.hashCode();
    }
	}

	public interface QueueLoadListener {
		void onLoaded();
	}

	/**
	 * The constants are the values passed as numAdded: INITIAL when single-track mode ends,
	 * ADDING, REMOVING and SINGLETRACK from the matching queue methods.
	 */
	public interface QueueChangeListener {
		int INITIAL = 0;
		int ADDING = 1;
		int REMOVING = 2;
		int SINGLETRACK = 3;

		void onQueueChanged(int numAdded, String mediaId);
	}
}
