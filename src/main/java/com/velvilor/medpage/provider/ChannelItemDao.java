/*
 * Stores news items and their scores in channel 70007 through the shared content resolver.
 * clearChannel drops that channel's item links, and insertItems writes each item row plus its
 * channel link before signalling observers of the ordered item list.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;

import java.util.List;

public class ChannelItemDao {

	public static final Uri channelItemUri = ContentUris2.buildPathUri("ChannelToItemTable");
	/**
	 * Inserts go through these URIs built by buildConflictReplaceUri, while the delete in
	 * clearChannel uses the plain path URI above.
	 */
	public static final Uri channelItemTableUri = ContentUris2.buildConflictReplaceUri("ChannelToItemTable");
	public static final Uri newsItemTableUri = ContentUris2.buildConflictReplaceUri("NewsItemTable");
	private final ContentResolver resolver;
	public ChannelItemDao(){
		this.resolver = ServiceLocator.getContentResolver();
	}
	public void clearChannel() {
		resolver.delete(ChannelItemDao.channelItemUri, "channelId=70007", null);
	}

	/* inserts each item and its channel score one at a time through the provider */
	public void insertItems(List<NewsItem> items) {
		int len = items.size();

		ContentValues itemValues, scoreValues;

		NewsItem item;
		for(int i = 0; i < len; i++) {
			item = items.get(i);
			itemValues = DatabaseMapper.buildItemValues(item);
			scoreValues = DatabaseMapper.buildItemScoreValues(item.getTbId(), 70007, item.getScore());
			resolver.insert(newsItemTableUri, itemValues);
			resolver.insert(ChannelItemDao.channelItemTableUri, scoreValues);
		}
		// The notification is sent once after the loop rather than per insert, so observers reload
		// a single time; an empty list still triggers it.
		resolver.notifyChange(ItemListStore.orderedItemsUri, null);
	}
}
