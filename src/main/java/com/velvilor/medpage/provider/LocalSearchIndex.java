/*
 * Maintains a full-text search table of items and turns search hits into a queue of items.
 * ItemListStore.saveQueue calls indexItem for each saved item, which stores one text blob per item
 * id. queueSearchResults runs a prefix match over those blobs and writes each matching id as a
 * scored junction row under mode 70007. It then notifies the ordered-items view.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.utils.TextUtil;

public class LocalSearchIndex {
    public final static Uri localSearchUri = ContentUris2.buildPathUri("LocalSearchTable");
    public final static Uri localSearchInsertUri = ContentUris2.buildSkipNotifyUri("LocalSearchTable");
    private final ContentResolver resolver;

    /**
     * The type words are part of the indexed text, so a query such as "quiz" matches quiz items;
     * unknown type codes are indexed as "article".
     */
    private String getItemTypeName(int itemType) {
        switch (itemType) {

            case 2:
                return "browserOnly";

            case 5:
                return "featuredCme";

            case 3:
                return "quiz";

            case 4:
                return "survey";

            default:
                return "article";
        }
    }

    private long[] searchIds(String query) {
        long[] retVal = new long[0];
        String term = String.valueOf("_id");
        // Prefix match on the full-text body
        String bodyQuery = query + "*";
        String where = "body MATCH ?";
        String[] selectionArgs = new String[] {bodyQuery};
        String[] project = new String[] {term};
        String sortOrder = null;
        Cursor c = resolver.query(localSearchUri, project, where, selectionArgs, sortOrder);
        if (c != null) {
            if (c.moveToFirst()) {
                // The array is sized from the row count; it stays empty when nothing matches or
                // the cursor is null.
                retVal = new long[c.getCount()];
                int i = 0;
                do {
                    retVal[i++] = c.getLong(0);
                } while (c.moveToNext());
            }
            c.close();
        }
        return retVal;
    }

    public LocalSearchIndex() {
        resolver = ServiceLocator.getContentResolver();
    }

    public void indexItem(NewsItem item) {
        // The blob starts with the tbid, title, type word, top category and link. The byline,
        // body, learnings and synopsis are appended only when non-empty, and every part is
        // separated by a single space.
        String itemCombo = item.getTitle() + " " + getItemTypeName(item.getItemType());
        final StringBuilder items = new StringBuilder(String.valueOf(item.getTbId()));
        items.append(" ");
        items.append(itemCombo);
        items.append(" ");
        items.append(item.getTopCat());
        items.append(" ");
        items.append(item.getLink());
        String contentString = item.getWriterByline();
        if (!TextUtil.isEmptyText(contentString)) {
            items.append(" ");
            items.append(contentString);
        }
        contentString = item.getBody();
        if (!TextUtil.isEmptyText(contentString)) {
            items.append(" ");
            items.append(contentString);
        }
        contentString = item.getLearnings();
        if (!TextUtil.isEmptyText(contentString)) {
            items.append(" ");
            items.append(contentString);
        }
        contentString = item.getSynopsis();
        if (!TextUtil.isEmptyText(contentString)) {
            items.append(" ");
            items.append(contentString);
        }
        ContentValues values = DatabaseMapper.buildBodyValues(item.getTbId(), items.toString());
        // Skip-notify URI, so indexing sends no change notifications.
        resolver.insert(localSearchInsertUri, values);
    }

    public void queueSearchResults(String query) {
        long[] ids = searchIds(query);
        ContentValues[] values = new ContentValues[ids.length];
        // Every hit gets the same score, 1000.0, under mode 70007.
        for (int i = 0; i < values.length; i++) values[i] = DatabaseMapper.buildItemScoreValues(ids[i], 70007, 1000.0);
        resolver.bulkInsert(ChannelItemDao.channelItemTableUri, values);
        // The false argument asks observers not to start a network sync for this change.
        resolver.notifyChange(ItemListStore.orderedItemsUri, null, false);
    }
}
