/*
 * Maintains a playlist held as item links in channel 70008 and reads it back as
 * MediaMetadataCompat objects through the playlistView URI. Additions, removals and clearing write
 * to the channel link table and then notify both the playlist URI and the channel URI from
 * ChannelDataStore, so observers of either refresh. Single lookups fetch one news item or one
 * playlist entry and map the cursor with MediaMetadataMapper.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.database.mapper.MediaMetadataMapper;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDao {
	private static final Uri channelItemTableUri = ContentUris2.buildConflictReplaceUri("ChannelToItemTable");
	public static final Uri playlistUri = ContentUris2.buildPathUri("playlistView");
	private final ContentResolver resolver;
	public PlaylistDao(){
		this.resolver = ServiceLocator.getContentResolver();
	}

	public List<MediaMetadataCompat> getPlaylist() {
		List<MediaMetadataCompat> results;
		// Rows are sorted by ascending score, so items appended by addToPlaylist come last; a
		// missing cursor or an empty result returns the empty list created below.
		Cursor cursor = resolver.query(playlistUri, null, null, null, "score");
		results = new ArrayList<>(0);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				results = new MediaMetadataMapper().toMediaMetadataList(cursor);
			}
			cursor.close();
		}
		return results;
	}

	public void addToPlaylist(long itemId) {
        double score = 0.0;

        // the new item is placed after the highest score in the playlist channel
        String[] projection = new String[]{"MAX(score)"};
        Cursor cr = resolver.query(channelItemTableUri, projection, "channelId=70008", null, null);
        if (cr != null) {
            if (cr.moveToFirst()) {
                // With no rows, MAX(score) is SQL NULL, which getDouble reads as 0, so the first
                // item gets score 1; with a current maximum of 4.0 the next item gets 5.0.
                score = cr.getDouble(0);
            }
            cr.close();
        }

        resolver.insert(channelItemTableUri, DatabaseMapper.buildItemScoreValues(itemId, 70008, score + 1));
        resolver.notifyChange(playlistUri, null);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    /**
     * Only the item's link in channel 70008 is deleted; the news item row itself stays.
     */
    public void removeFromPlaylist(String itemId) {
        String[] args = new String[]{itemId};
        resolver.delete(channelItemTableUri, "itemId=? AND channelId=70008", args);

        resolver.notifyChange(playlistUri, null);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

	public MediaMetadataCompat getNewsItem(long itemId) {
		MediaMetadataCompat metadataCompat = null;
		Uri uri = ContentUris2.buildIdUri("NewsItemTable", itemId);
		// Queries the item's row through an id-suffixed URI with a fixed column set; returns null
		// when nothing matches.
		String[] projection = new String[]{"_id", "title", "synopsis", "bodyText", "byline", "imageURL", "videoURL"};
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				metadataCompat = new MediaMetadataMapper().toMediaMetadata(cursor);
			}
			cursor.close();
		}
		return metadataCompat;
	}

	public MediaMetadataCompat getPlaylistItem(String itemId) {
		MediaMetadataCompat metadataCompat = null;
		Cursor cursor = resolver.query(playlistUri, null, "_id=?", new String[]{itemId}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				metadataCompat = new MediaMetadataMapper().toMediaMetadata(cursor);
			}
			cursor.close();
		}
		return metadataCompat;
	}

	public void clearPlaylist() {
		resolver.delete(channelItemTableUri, "channelId=70008", null);
		resolver.notifyChange(playlistUri, null);
		resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
	}
}
