/*
 * Fills the playback queue with one channel's unread articles. run queries the content provider
 * for items of type 1 in channelId with isRead 0, newest revDate first. It downloads each item not
 * marked free access through ReadingItemLoader, then asks PlaybackQueue2 to load its stored
 * contents before appending each item id. playMode 1 clears the queue first; any other value
 * appends. The items list is kept in a field so the load listener reads the list that run built.
 */
package com.velvilor.medpage.sync.command;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.ui.reading.ReadingItemLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Syncs all articles from specified channel by adding them to the playlist
 */
public class PlaylistFromChannelCommand extends BaseCommand {

	public static final Parcelable.Creator<PlaylistFromChannelCommand> CREATOR = new Parcelable.Creator<PlaylistFromChannelCommand>() {
		public PlaylistFromChannelCommand create(Parcel parcel) {
			return new PlaylistFromChannelCommand(parcel.readInt(), parcel.readInt());
		}

		@Override
		public PlaylistFromChannelCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public PlaylistFromChannelCommand[] createArray(int i) {
			return new PlaylistFromChannelCommand[i];
		}

		@Override
		public PlaylistFromChannelCommand[] newArray(int i) {
			return createArray(i);
		}
	};

	private final int channelId;
	private final int playMode;
	private List<NewsItem> items;


	public PlaylistFromChannelCommand(int channelId, int playMode) {
		this.channelId = channelId;
		this.playMode = playMode;
	}

	private List<NewsItem> loadUnreadItems() {
		List<NewsItem> result = new ArrayList<>();
		String[] columns = {
				"_id",
				"isFull"};
		// Example: the format gives "itemType = 1 AND channelId = ? AND isRead = 0", and the
		// channel id is bound through selectionArgs; Locale.US fixes how the digit is written.
		String selection = String.format(Locale.US, "%1$s = %2$d AND %3$s = ? AND %4$s = 0",
				"itemType",
				Integer.valueOf(1),
				"channelId",
				"isRead");

		String[] selectionArgs = {String.valueOf(channelId)};
		ContentResolver cr = context.getContentResolver();

		Cursor cursor = cr.query(ItemListStore.itemsWithChannelUri, columns, selection, selectionArgs, "revDate DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					NewsItem item = new NewsItem(1);
					// Column 0 is _id and column 1 is isFull, matching the columns array; isFull 1
					// becomes free access.
					item.setTbId(cursor.getLong(0));
					item.setFreeAccess(cursor.getInt(1) == 1);
					result.add(item);
				} while (cursor.moveToNext());
			}
			// Closed after the loop, whether or not any rows were found.
			cursor.close();
		}
		return result;
	}

	/**
	 * Loads one article synchronously; any exception is logged and swallowed, so one failed
	 * download does not stop the loop in run.
	 */
	private void downloadItem(long masterId) {
		try {
			ReadingItemLoader loader = new ReadingItemLoader(context, masterId);
			loader.getItem();
		} catch (Exception ex) {
			log.logError(ex, "PlaylistFromChannelCommand", "downloadNewsItemSync");
		}
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "PlaylistFromChannelCommand";
	}

	@Override
	public void run() {
		items = loadUnreadItems();

		// download items first
		for (NewsItem item : items) {
			// Items whose isFull column was 1 are not downloaded again.
			if (!item.isFreeAccess()) {
				downloadItem(item.getTbId());
			}
		}

		// Checked after the download loop; with no rows, reportFailure is called and the queue is
		// left untouched.
		if (items.size() == 0) {
			reportFailure("There is nothing to add to playlist", new IOException("Network error"));
			return;
		}

		// Items are added inside onLoaded, so they go after the queue's stored contents have
		// loaded.
		PlaybackQueue2.getInstance().loadAll(new PlaybackQueue2.QueueLoadListener() {
			@Override
			public void onLoaded() {
				if (playMode == 1) {
					PlaybackQueue2.getInstance().clearItems();
				}
				for (NewsItem item : items) {
					PlaybackQueue2.getInstance().addItem(item.getTbId());
				}
			}
		});
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(channelId);
		parcel.writeInt(playMode);
	}
}
