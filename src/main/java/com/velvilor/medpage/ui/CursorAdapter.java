package com.velvilor.medpage.ui;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter backed by a {@link Cursor} that has an _id column.
 */

public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * cursorValid is true exactly when a non-null cursor is held. rowIdColumn is -1 whenever it is
     * false.
     */
    private boolean cursorValid;
    private int rowIdColumn;
    private Cursor cursor;

    public CursorAdapter(Cursor c) {

        setCursor(c);
    }

    /**
     * Replaces the cursor used to populate the items and closes the
     * previously set cursor, if any.
     *
     * @param newCursor The new cursor to be used
     */
    public void changeCursor(Cursor newCursor) {
        // Passing the cursor already in use returns null from swapCursor, so the cursor that is
        // still bound is not closed.
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * @return The number of items in the data set managed by this Adapter
     */
    @Override
    public int getItemCount() {
        // A missing cursor counts as an empty list rather than an error.
        if (cursorValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding requires a valid cursor that can be moved to the row. Failing either check
        // throws instead of binding a stale row.
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindItem(holder, cursor);
    }

    /**
     * Bind the values in the given cursor to this view
     */
    public abstract void bindItem(VH holder, Cursor cursor);

    @Override
    public long getItemId(int position) {
        // The id comes from the _id column. The result is 0 when there is no cursor or the
        // position cannot be reached.
        if (cursorValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return 0;
        }
    }

    /**
     * Called when a new non-null {@link Cursor} is swapped in via {@link #swapCursor(Cursor)}.
     *
     * @param newCursor The {@link Cursor} that is being set.
     */
    protected abstract void onCursorChanged(Cursor newCursor);

    /**
     * Swap in a new Cursor, returning the old Cursor.  Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance as the previously set
     * Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // For the same instance nothing changes and no notification is sent.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        // Counted before the cursor is replaced, for the removal notice below.
        int oldCount = getItemCount();
        cursor = newCursor;
        if (newCursor != null) {
            // Throws if the new cursor has no _id column, after the cursor field has already been
            // replaced.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            cursorValid = true;
            onCursorChanged(newCursor);
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            cursorValid = false;
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    protected Cursor getCursor() {
        return cursor;
    }

    /**
     * Used only by the constructor. Unlike swapCursor, it neither calls onCursorChanged nor sends
     * notifications.
     */
    private void setCursor(Cursor newCursor) {
        final boolean cursorPresent = newCursor != null;
        cursor = newCursor;
        cursorValid = cursorPresent;
        rowIdColumn = cursorPresent ? newCursor.getColumnIndexOrThrow("_id") : -1;
    }
}
