/*
 * Shows alert rows from a database cursor, with one title and one formatted date per row.
 * changeCursor swaps in the cursor and then looks up its column indexes, and bindView reads those
 * indexes. newView stores an AlertViewHolder in each view's tag, so bindView reuses the text views
 * found there instead of searching again.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.utils.DateTimeUtils;

public class AlertsAdapter extends ResourceCursorAdapter {

    private int articleIdColumn;
    private int titleColumn;
    private int startDateColumn;
    private int alertTypeColumn;
    private int isReadColumn;

    public AlertsAdapter(Context context) {
        // Starts with no cursor and with automatic requery off, so rows appear only once
        // changeCursor supplies a cursor.
        super(context, R.layout.alerts_list_item, null, false);
    }

    private void cacheColumnIndices(Cursor cursor) {
        // A null cursor has no rows to bind, so the previous indexes are left as they were.
        if (cursor == null) return;

        // getColumnIndex returns -1 for any column the query did not include.
        articleIdColumn = cursor.getColumnIndex("articleID");
        titleColumn = cursor.getColumnIndex("articleTitle");
        startDateColumn = cursor.getColumnIndex("startDate");
        isReadColumn = cursor.getColumnIndex("isRead");
        alertTypeColumn = cursor.getColumnIndex("alertType");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        view.setTag(AlertViewHolder.from(view));
        return view;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        cacheColumnIndices(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AlertViewHolder holder = (AlertViewHolder) view.getTag();

        // The item id comes from the row's first column, not from a cached index.
        holder.itemId = cursor.getInt(0);

        String title = cursor.getString(titleColumn);
        holder.titleView.setText(title);
        boolean isRead = cursor.getInt(isReadColumn) != 0;
        // Read alerts show a disabled title and unread ones an enabled title.
        holder.titleView.setEnabled(isRead == false);
        long startDate = cursor.getLong(startDateColumn);
        holder.dateView.setText(DateTimeUtils.formatRelativeTime(startDate));
    }

    public Alert getArticleAt(int position) {
        // getItem returns the adapter's cursor moved to the position, or null, and DatabaseMapper
        // turns that row into an Alert.
        Cursor item = (Cursor) getItem(position);
        return item != null ? DatabaseMapper.readAlert(item) : null;
    }

    /**
     * Per-view cache of the text views: newView puts it in the view's tag and bindView reads it
     * back, refreshing itemId on each bind.
     */
    public static class AlertViewHolder {
        public int itemId;
        final TextView titleView;
        final TextView dateView;

        private AlertViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.drawer_list_item_title);
            this.dateView = (TextView) view.findViewById(R.id.alert_list_item_date);
        }

        public static AlertViewHolder from(View view) {
            return new AlertViewHolder(view);
        }
    }
}
