/*
 * Shared base for the mappers that turn entities into ContentValues rows and read typed columns
 * back from a Cursor by column name. Every read helper looks up the column index again on each
 * call. The put helpers leave a column out entirely when there is no value, so an insert gets the
 * column's default and an update keeps the stored value.
 */
package com.velvilor.medpage.database.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.velvilor.medpage.utils.TextUtil;

import java.util.Date;

public abstract class EntityMapper<T> {

    /**
     * Cursor.getColumnIndex returns -1 for a column that is not in the projection; subclasses
     * compare against that before reading optional columns.
     */
    int getColumnIndex(final Cursor cursor, String column) {
        return cursor.getColumnIndex(column);
    }

    void putString(final ContentValues values, String column, String value) {
        if (!TextUtil.isEmptyText(value)) {
            values.put(column, value);
        }
    }

    /**
     * A date is stored as epoch milliseconds, the same form getDate reads back.
     */
    void putDate(final ContentValues values, String column, Date date) {
        if (date != null) {
            values.put(column, date.getTime());
        }
    }

    int getInt(final Cursor cursor, String column) {
        return cursor.getInt(getColumnIndex(cursor, column));
    }

    long getLong(final Cursor cursor, String column) {
        return cursor.getLong(getColumnIndex(cursor, column));
    }

    String getString(final Cursor cursor, String column) {
        return cursor.getString(getColumnIndex(cursor, column));
    }

    /**
     * Never returns null: it always wraps whatever long getLong yields for the column.
     */
    Date getDate(final Cursor cursor, String column) {
        return new Date(getLong(cursor, column));
    }

    /**
     * Only a stored 1 reads as true; 0, 2 or -1 all read as false, matching the 1/0 the mappers
     * write.
     */
    boolean getBoolean(final Cursor cursor, String column) {
        return cursor.getInt(getColumnIndex(cursor, column)) == 1;
    }

    byte[] getBlob(final Cursor cursor, String column) {
        return cursor.getBlob(getColumnIndex(cursor, column));
    }
}
