/*
 * Keeps alert rows in the content provider table reached through alertUri. It turns Alert objects
 * into ContentValues for bulk insert and maps rows back through DatabaseMapper when reading. As a
 * SyncListener it deletes expired rows when a sync starts, deletes single rows by ID during
 * progress and empties the table when a sync finishes. getProgress and getStatus count the unread
 * active alerts and all active alerts. Dates are stored as epoch milliseconds, and the time-based
 * queries compare them with the current clock passed as a string argument.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.data.source.SyncListener;

import java.util.Iterator;
import java.util.List;

public class AlertDataStore implements SyncListener {

    /**
     * Built once when the class loads; every query, insert, update and delete in this class
     * targets this URI.
     */
    public static final Uri alertUri = ContentUris2.buildPathUri("AlertTable");

    private ContentResolver contentResolver;

    /**
     * Returns null both when the provider gives no cursor and when no row matches; only the first
     * row is mapped.
     */
    public Alert getAlert(String alertID) {
        String[] args = {alertID};
        Cursor cursor = contentResolver.query(alertUri,
                                              null,
                                              "_id=?",
                                              args,
                                              null);

        if (cursor == null) {
            return null;
        }

        Alert alert = null;

        if (cursor.moveToFirst()) {
            alert = DatabaseMapper.readAlert(cursor);
        }
        cursor.close();
        return alert;
    }

    @Override
    public void onSyncStarted() {
        // Removes rows whose finishDate is earlier than now, so an alert that ends exactly at this
        // millisecond is kept.
        final String now = String.valueOf(System.currentTimeMillis());
        String[] whereArgs = {now};
        this.contentResolver.delete(alertUri,
                                    "finishDate<?",
                                    whereArgs);
    }

    @Override
    public void onSyncProgress(long alertID) {
        String[] whereArgs = {String.valueOf(alertID)};
        // Deletes only the row whose _id equals alertID; nothing is inserted in its place here.
        this.contentResolver.delete(alertUri,
                                    "_id=?",
                                    whereArgs);
    }

    public void insertAlerts(List<Alert> alerts) {
        // A null or empty list returns without touching the provider, so bulkInsert never receives
        // an empty array.
        if (alerts != null && alerts.size() != 0) {
            ContentValues[] mArray = new ContentValues[alerts.size()];
            int i = 0;

            for(Iterator iterator = alerts.iterator(); iterator.hasNext(); ++i) {
                Alert alert = (Alert)iterator.next();
                ContentValues values = new ContentValues();
                values.put("alertSource", alert.getAlertSource());
                values.put("alertType", alert.getAlertType());
                values.put("articleID", alert.getTbID());
                values.put("articleTitle", alert.getTitle());
                values.put("alertURL", alert.getAlertUrl());
                values.put("content", alert.getContent());
                // getEndDate and getStartDate are dereferenced directly, so an alert with a null
                // date throws here, before bulkInsert, and no row from the batch is written.
                values.put("finishDate", alert.getEndDate().getTime());
                values.put("_id", alert.getAlertID());
                // Stored as 1 or 0, which is the form the isRead=0 filter in getProgress relies
                // on.
                values.put("isRead", alert.isRead() ? 1 : 0);
                values.put("startDate", alert.getStartDate().getTime());
                values.put("synopsis", alert.getSynopsis());
                values.put("more_info_url", alert.getMoreInfoUrl());
                values.put("prescriber_info_url", alert.getPrescriberInfoUrl());
                // i advances in the loop header together with the iterator, so each alert fills
                // the next slot and the array ends up full.
                mArray[i] = values;
            }

            this.contentResolver.bulkInsert(alertUri, mArray);
        }
    }

    @Override
    public int getProgress() {
        // Both placeholders get the same timestamp, so an alert counts only when startDate < now <
        // finishDate; count(*) returns a single row whose first column is the number of unread
        // active alerts.
        final String now = String.valueOf(System.currentTimeMillis());
        String[] selectArgs = {now, now};
        int count = 0;

        String[] projection = {"count(*)"};
        String selection = "startDate<? AND finishDate>? AND isRead=0";

        Cursor cursor = this.contentResolver.query(alertUri,
                                                   projection,
                                                   selection,
                                                   selectArgs,
                null);
        if (cursor == null) {
            return 0;
        }

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    @Override
    public int getStatus() {
        // Uses the same active window as getProgress but without the isRead condition, and counts
        // the returned rows with getCount instead of an aggregate.
        final String now = String.valueOf(System.currentTimeMillis());
        String[] selectArgs = {now, now};
        int count = 0;

        String[] projection = {"_id"};
        String selection = "startDate<? AND finishDate>?";

        Cursor cursor = this.contentResolver.query(alertUri,
                                                   projection,
                                                   selection,
                                                   selectArgs,
                null);
        if (cursor == null) {
            return 0;
        }

        if (cursor.moveToFirst()) {
            // getCount is read only after moveToFirst succeeds, so an empty result leaves count at
            // 0.
            count = cursor.getCount();
        }
        cursor.close();

        return count;
    }

    @Override
    public void onSyncFinished() {
        // A null selection deletes every row in the alert table.
        this.contentResolver.delete(alertUri, null, null);
    }

    /**
     * Sets isRead to 1 on the matching _id; an unknown ID updates no row and reports nothing.
     */
    public void markAlertRead(String alertID) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        String[] whereArgs = {alertID};

        this.contentResolver.update(alertUri,
                                    values,
                                    "_id=?",
                                    whereArgs);
    }


    {
        // The instance initializer runs before the constructor body, so contentResolver is set on
        // every instance.
        this.contentResolver = ServiceLocator.getContentResolver();
    }
}
