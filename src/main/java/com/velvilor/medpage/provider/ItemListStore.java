/*
 * Persists feed items and their channel memberships through the content resolver. NewsItemTable
 * holds the items, and ChannelToItemTable links each item id to a channel or mode. Writes are
 * followed by explicit notifications on derived URIs such as orderedItems, itemsList and
 * itemsListWithChannel, so observers of those views refresh. saveQueue is the main write path: it
 * stores items, their choices, junction rows and LocalSearchIndex entries. deleteChannelItems and
 * removeItemFromChannel drop junction rows, and deleteUnreferenced then removes items that no
 * channel refers to.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.data.source.ProgressStore;
import com.velvilor.medpage.database.mapper.FullItemMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.dto2.PostSavedItemsDTO;
import com.velvilor.medpage.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ItemListStore implements ProgressStore<Cursor> {
    public static final Uri newsItemUri = ContentUris2.buildPathUri("NewsItemTable");
    public static final Uri newsItemInsertUri = ContentUris2.buildConflictReplaceUri("NewsItemTable");
    public static final Uri channelItemUri = ContentUris2.buildPathUri("ChannelToItemTable");
    /**
     * Skip-notify variant; writes through it depend on the explicit notifyChange calls that follow
     * them.
     */
    public static final Uri channelItemInsertUri = ContentUris2.buildSkipNotifyUri("ChannelToItemTable");
    public static final Uri itemsWithChannelUri = ContentUris2.buildPathUri("itemsListWithChannel");
    public static final Uri itemsListUri = ContentUris2.buildPathUri("itemsList");
    public static final Uri choiceUri = ContentUris2.buildPathUri("ChoiceTable");
    private static final Uri choiceInsertUri = ContentUris2.buildConflictReplaceUri("ChoiceTable");
    public static final Uri emptyItemsUri = ContentUris2.buildPathUri("emptyItems");
    public static final Uri orderedItemsUri = ContentUris2.buildPathUri("orderedItems");
    public static final Uri transactionsUri = ContentUris2.buildPathUri("SavedTransactionsTable");
    private static final Uri relatedArticlesUri = ContentUris2.buildPathUri("RelatedArticlesTable");
    private static final Uri relatedArticlesInsertUri = ContentUris2.buildConflictReplaceUri("RelatedArticlesTable");
    private final ContentResolver resolver;

    public ItemListStore() {
        resolver = ServiceLocator.getContentResolver();
    }

    /**
     * Clears isRead on every item and sends no extra view notifications.
     */
    public void markAllUnread() {
        ContentValues values = new ContentValues();
        values.put("isRead", 0);
        resolver.update(newsItemUri, values, null, null);
    }

    /**
     * Clear the database of a channel's items.
     */
    public void deleteChannelItems(int channelId) {
        String where = "channelId = ? ";
        String[] selectionArgs = new String[] {String.valueOf(channelId)};
        // This delete goes through the skip-notify URI, so the two notifications below are what
        // tell observers the channel's items are gone. The NewsItemTable rows remain until
        // deleteUnreferenced runs.
        resolver.delete(channelItemInsertUri, where, selectionArgs);
        resolver.notifyChange(orderedItemsUri, null);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    public void markRead(long itemId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        String where = "_id=?";
        String[] selectionArgs = new String[] {String.valueOf(itemId)};
        resolver.update(newsItemUri, values, where, selectionArgs);
        // Read state appears in several derived views, so each of them is notified along with the
        // channel list.
        resolver.notifyChange(itemsWithChannelUri, null);
        resolver.notifyChange(itemsListUri, null);
        resolver.notifyChange(orderedItemsUri, null);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    public void addItemToChannel(long itemId, int channelId) {
        ContentValues values = DatabaseMapper.buildChannelItemValues(channelId, itemId);
        // Uses the plain path URI, unlike the skip-notify URI used for the delete in
        // deleteChannelItems.
        resolver.insert(channelItemUri, values);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    public void insertRelatedArticles(HashMap<String, RelatedArticlesDTO> relatedArticlesDtoHashMap) {
        String key;
        RelatedArticlesDTO dto;
        int size = relatedArticlesDtoHashMap.size();
        // An empty map returns before any list is built.
        if (size == 0) return;
        List<ContentValues> valuesList = new ArrayList<>(size);
        for (Object o : relatedArticlesDtoHashMap.keySet()) {
            key = (String) o;
            dto = relatedArticlesDtoHashMap.get(key);
            // Only entries with status 0 are stored; the map key is passed to the mapper as the id
            // the related list belongs to.
            if (dto.getStatus() != 0) continue;
            ContentValues values = DatabaseMapper.buildItemsListValues(dto, key);
            valuesList.add(values);
        }
        int insertSize = valuesList.size();
        // Skips the bulk insert when every entry had a nonzero status.
        if (insertSize == 0) return;
        resolver.bulkInsert(relatedArticlesInsertUri, valuesList.toArray(new ContentValues[0]));
    }

    @Override
    public boolean saveQueue(List<NewsItem> items, int mode, boolean scored) {
        boolean retVal = true;
        // values and junctionValues are parallel arrays: index i in both describes items.get(i).
        ContentValues[] values = new ContentValues[items.size()];
        ContentValues[] junctionValues = new ContentValues[items.size()];
        NewsItem item;
        LocalSearchIndex localSearchIndex = new LocalSearchIndex();
        for (int i = 0; i < values.length; i++) {
            item = items.get(i);
            FullItemMapper mapper = new FullItemMapper();
            values[i] = mapper.toContentValues(item);
            // When scored, mode is stored with the item's score; otherwise mode is passed as the
            // channel id of a plain channel-item row.
            if (scored) junctionValues[i] = DatabaseMapper.buildItemScoreValues(item.getTbId(), mode, item.getScore());
            else junctionValues[i] = DatabaseMapper.buildChannelItemValues(mode, item.getTbId());
            // Choices are written at once for each item, and each item is indexed for local
            // search, before any item rows are inserted.
            if (item.getChoices() != null) resolver.bulkInsert(choiceInsertUri, DatabaseMapper.buildChoicesValues(item.getChoices(), item.getTbId(), item.getItemType()));
            localSearchIndex.indexItem(item);
        }
        // Junction rows for all items go in before the items themselves, whatever the mode.
        resolver.bulkInsert(channelItemUri, junctionValues);
        // The mode picks the insert URI and the views to notify. 70005, 70006 and 70002 use
        // conflict-replace, so existing items are overwritten; 70007 and any other mode use the
        // plain table URI. 70007 is also the mode under which LocalSearchIndex.queueSearchResults
        // queues search hits.
        switch (mode) {
            case 70005:
            case 70006:
                // retVal becomes false when bulkInsert reports zero rows.
                retVal = resolver.bulkInsert(newsItemInsertUri, values) > 0 && retVal;
                resolver.notifyChange(orderedItemsUri, null);
                resolver.notifyChange(itemsWithChannelUri, null);
                break;

            case 70002:
                retVal = resolver.bulkInsert(newsItemInsertUri, values) > 0 && retVal;
                resolver.notifyChange(orderedItemsUri, null);
                break;

            case 70007:
                retVal = resolver.bulkInsert(newsItemUri, values) > 0 && retVal;
                resolver.notifyChange(orderedItemsUri, null);
                break;

            default:
                retVal = resolver.bulkInsert(newsItemUri, values) > 0 && retVal;
                resolver.notifyChange(itemsWithChannelUri, null);
                resolver.notifyChange(itemsListUri, null);
                break;
        }
        // The channel list is notified for every mode.
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
        return retVal;
    }

    @Override
    public List<Long> getIds() {
        List<Long> ids = new ArrayList<>();
        // Reads the first column of each row as an id and returns an empty list when there are no
        // rows or no cursor.
        Cursor c = resolver.query(ItemListStore.emptyItemsUri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ids.add(c.getLong(0));
                } while (c.moveToNext());
            }
            c.close();
        }
        return ids;
    }

    /**
     * Returns the ids of full items with itemType 1 that have no related-articles row with dlu
     * after lastFull. Example: full items 5 and 7, plus a related row for 7 with dlu greater than
     * lastFull, gives [5].
     */
    public List<String> getUnreadIds(long lastFull) {
        List<String> ids = new ArrayList<>();
        Cursor c = resolver.query(newsItemUri, new String[] {"_id"}, "isFull=1 AND itemType=1", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ids.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        }
        // lastFull is concatenated into the clause as a plain number and compared directly against
        // dlu.
        String whereClause = "dlu>" + String.valueOf(lastFull);
        c = resolver.query(relatedArticlesUri, new String[] {"_id"}, whereClause, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // remove(Object) drops the first equal string, so ids are matched as strings.
                    ids.remove(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        }
        return ids;
    }

    public void deleteSurveyItems() {
        // Deletes every item with a positive surveyID; unlike most writes here, it sends no
        // explicit view notification.
        String whereClause = "surveyID>0";
        resolver.delete(newsItemUri, whereClause, null);
    }

    public void deleteQuizItems() {
        // Same as deleteSurveyItems, but for items with a positive quizID.
        String whereClause = "quizID>0";
        resolver.delete(newsItemUri, whereClause, null);
    }

    public void deleteUnreferenced() {
        final String candidates = "_id";
        // NOT EXISTS(SELECT * FROM ChannelToItemTable WHERE itemId=NewsItemTable._id)
        String subQuery = "SELECT * FROM %1$s WHERE %2$s = %3$s.%4$s";
        subQuery = String.format(Locale.US, subQuery,
                "ChannelToItemTable",
                "itemId",
                "NewsItemTable",
                candidates);
        // Deletes each NewsItemTable row whose _id appears as itemId in no ChannelToItemTable row.
        // This clears items left orphaned by deleteChannelItems or removeItemFromChannel.
        String whereClause = "NOT EXISTS (" + subQuery + ")";
        resolver.delete(newsItemUri, whereClause, null);
        resolver.notifyChange(itemsListUri, null);
    }

    public void removeItemFromChannel(long itemId, int channelId) {
        String whereClause = "channelId = ? AND " +
                "itemId = ?";
        String[] selectionArgs = new String[] {String.valueOf(channelId), String.valueOf(itemId)};
        // Removes only the link between this channel and this item; the item row stays even when
        // no channel references it any more.
        resolver.delete(channelItemUri, whereClause, selectionArgs);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    @Override public List<PostSavedItemsDTO.SavedItemTransaction> getSegments(long lastSyncDate) {
        List<PostSavedItemsDTO.SavedItemTransaction> sits = new ArrayList<>();
        // Only transactions strictly newer than lastSyncDate are returned, oldest first.
        // transactionDate is read back as milliseconds for Date, so lastSyncDate must use the same
        // units.
        String where = "transactionDate > " + lastSyncDate;
        String[] selectionArgs = null;
        String sortOrder = "transactionDate";
        Cursor c = resolver.query(transactionsUri, null, where, selectionArgs, sortOrder);
        if (c != null) {
            if (c.moveToFirst()) {
                int tbidCol = c.getColumnIndex("itemId");
                int typeIdCol = c.getColumnIndex("typeID");
                int typeCol = c.getColumnIndex("transactionType");
                int dateCol = c.getColumnIndex("transactionDate");
                do {
                    Date transactionDate = new Date(c.getLong(dateCol));
                    // Each row becomes one transaction built from itemId, transactionType and
                    // typeID, in that order, with its date formatted as an HTTP date string.
                    sits.add(new PostSavedItemsDTO.SavedItemTransaction(c.getInt(tbidCol), c.getInt(typeCol), c.getInt(typeIdCol), DateTimeUtils.formatHttpDate(transactionDate)));
                } while (c.moveToNext());
            }
            c.close();
        }
        return sits;
    }
}
