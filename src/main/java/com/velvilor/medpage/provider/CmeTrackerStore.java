/*
 * Tracks continuing-education credit state through the content resolver. CMETrackerTable holds one
 * credit row per item, and a separate offline queue holds serialized records keyed by tbid and a
 * mode. getCompletionStatus reads the tracker table first and falls back to the queue.
 * insertTrackers writes tracker rows and sends a single change notification at the end.
 * addOfflineQueue, getEntries and put add, list and remove queue rows, and every query closes its
 * cursor and treats a null cursor as no rows.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.data.source.PlaylistStore;
import com.velvilor.medpage.datamodel.CmeItem;
import com.velvilor.medpage.datamodel.storage.ContentUris2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CmeTrackerStore implements PlaylistStore {
    public final static Uri cmeTrackerUri = ContentUris2.buildPathUri("CMETrackerTable");
    public final static Uri postTestUri = ContentUris2.buildPathUri("PostTestTable");
    public final static Uri cmeTrackerInsertUri = ContentUris2.buildConflictReplaceUri("CMETrackerTable");
    private final static Uri offlineQueueUri = ContentUris2.buildPathUri("CmeOfflineQueueTable");
    private final static Uri offlineQueueInsertUri = ContentUris2.buildConflictReplaceUri("CmeOfflineQueueTable");
    /**
     * Fetched once per instance; every method goes through this resolver.
     */
    private ContentResolver resolver = ServiceLocator.getContentResolver();

    public CmeTrackerStore() {
    }

    /**
     * Returns 2 for completed, 1 for started but not completed and 0 for not attempted; -1 only
     * marks "not decided yet" inside the method and is never returned.
     */
    public int getCompletionStatus(long cmeId) {
        int retVal = -1; // No values found
        String[] projection = {"completed"};
        String[] selectionArgs = new String[] {String.valueOf(cmeId)};
        Cursor cursor = resolver.query(cmeTrackerUri, projection, "_id=?", selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int completed = cursor.getInt(0);
                if (completed == 1) {
                    // Completed
                    retVal = 2;
                } else {
                    // Not completed
                    retVal = 1;
                }
            }
            cursor.close();
        }
        // A tracker row takes precedence, so the queue is checked only when no tracker row
        // matched.
        if (retVal >= 0) return retVal;

        // Check the offline queue, whose rows are keyed by the article's tbid
        projection = null;
        // The same cmeId string is reused as the tbid argument, so this fallback matches only when
        // the id is the article's tbid.
        cursor = resolver.query(offlineQueueUri, projection, "tbid=?", selectionArgs, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    // Check the record
                    if (count == 2) {
                        retVal = 2;
                    } else if (cursor.getInt(cursor.getColumnIndex("mode")) == 2) {
                        retVal = 2;
                    } else if (cursor.getInt(cursor.getColumnIndex("mode")) == 1) {
                        retVal = 1;
                    }
                }
            }
            cursor.close();
        }
        if (retVal >= 0) return retVal;

        // Else, not attempted
        return 0;
    }

    @Override
    public int indexOf(String item) {
        Uri uri = ContentUris2.buildEncodedUri("CMETrackerTable", item);
        Cursor cursor = resolver.query(uri, new String[] {"year"}, null, null, null);
        Calendar calendar = Calendar.getInstance();
        // Fallback year when no row matches the encoded item: two years before the current
        // calendar year.
        int year = calendar.get(Calendar.YEAR) - 2;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                year = cursor.getInt(0);
            }
            cursor.close();
        }
        return year;
    }

    @Override
    public List<Pair<String, String>> getEntries(int mode) {
        List<Pair<String, String>> entries = new ArrayList<>();
        String[] projection = {"tbid", "serialized"};
        String[] selectionArgs = new String[] {String.valueOf(mode)};

        // An empty list comes back when the cursor is null or no row has this mode.
        Cursor cursor = resolver.query(offlineQueueUri, projection, "mode=? ", selectionArgs, null);
        if (cursor == null) return entries;
        if (cursor.moveToFirst()) {
            int tbidCol = cursor.getColumnIndex("tbid");
            int serializedCol = cursor.getColumnIndex("serialized");

            do {
                entries.add(new Pair<String, String>(cursor.getString(tbidCol), cursor.getString(serializedCol)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    @Override
    public void clear() {
        resolver.delete(cmeTrackerUri, null, null);
    }

    @Override
    public void put(String item, int mode) {
        String[] selectionArgs = new String[] {item, String.valueOf(mode)};
        resolver.delete(offlineQueueUri, "tbid=? AND ?=mode", selectionArgs);
    }

    public void addOfflineQueue(String item, String value, int mode) {
        ContentValues values = new ContentValues();
        // The value argument becomes the tbid key and item becomes the serialized payload,
        // matching the (tbid, serialized) pairs that getEntries returns.
        values.put("tbid", value);
        values.put("serialized", item);
        values.put("mode", mode);
        // Conflict-replace URI, so adding again with the same key overwrites the row instead of
        // failing.
        resolver.insert(offlineQueueInsertUri, values);
    }

    public void insertTrackers(List<CmeItem> list, int mode) {
        int count = list.size();
        CmeItem item;
        // Each incomplete item is stamped with dateRef. dateRef starts at now and moves to one
        // second before each completed item's date. Example: for [completed at 10:00:00,
        // incomplete], the second item gets 09:59:59. Items in the list are modified in place.
        Date dateRef = new Date();
        for (int i = 0; i < count; ++i) {
            item = list.get(i);
            if (!item.getPostTestComplete()) {
                item.setCompletionDate(dateRef);
            } else {
                dateRef = new Date(item.getCompletionDate().getTime() - 1000L);
            }
            ContentValues values = DatabaseMapper.buildCreditValues(item, mode);
            resolver.insert(cmeTrackerInsertUri, values);
        }
        // One notification after the loop instead of one per insert.
        resolver.notifyChange(cmeTrackerUri, null);
    }
}
