/*
 * Shows search results from a cursor in a RecyclerView, optionally followed by one loading row at
 * the end. showLoading and hideLoading toggle that row, and getItemCount, getItemViewType and
 * onBindViewHolder all treat it as sitting just past the cursor rows. Column indexes are cached
 * whenever the cursor changes, and bindItem reads each row through them. A click reads the row
 * position back from the item's tag and branches on item type: type 2 opens the row's link, type 5
 * opens a CME program, and any other type opens the reader over the ids of every non-2, non-5 row.
 */
package com.velvilor.medpage.ui.search;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ui.CursorAdapter;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.ListImageView;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter that displays search results, optionally followed by a loading row.
 */
public class SearchResultsAdapter
    extends CursorAdapter<RecyclerView.ViewHolder>
    implements View.OnClickListener
{

    private LayoutInflater layoutInflater;
    private final Activity activity;

    /**
     * Column indexes are cached in onCursorChanged so bindItem and onClick avoid name lookups per
     * row.
     */
    private int idColumn;
    private int synopsisColumn;
    private int linkColumn;
    private int imageUrlColumn;
    private int videoImageUrlColumn;
    private int titleColumn;
    private int itemTypeColumn;
    private int isCmeColumn;
    private int pubDateColumn;
    /**
     * While true, one extra loading row follows the cursor rows.
     */
    private boolean loadingVisible;

    /**
     * Starts without a cursor; rows appear once the loader hands one over.
     */
    SearchResultsAdapter(Activity activity, boolean loadingVisible) {
        super(null);
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.loadingVisible = loadingVisible;
    }

    /**
     * Center-crops the image to a square of list_item_image_size but never enlarges smaller
     * images.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        ServiceLocator.getPicasso().load(imageUrl)
                .centerCrop()
                .resizeDimen(R.dimen.list_item_image_size, R.dimen.list_item_image_size)
                .onlyScaleDown()
                .into(imageView);
    }

    /**
     * Walks the whole cursor in its order, here score descending, and moves its position. Rows of
     * types 2 and 5 are skipped, so the reader only receives ids it can page through.
     */
    private ArrayList<Long> getItemIds() {
        ArrayList<Long> itemIds = new ArrayList<>();
        Cursor cursor = getCursor();
        if (cursor.moveToFirst()) {
            do {
                int itemType = cursor.getInt(itemTypeColumn);
                // ad and CME items are not opened in the reader
                if (itemType == 2 || itemType == 5) {
                    continue;
                }
                itemIds.add(cursor.getLong(idColumn));
            } while (cursor.moveToNext());
        }
        return itemIds;
    }

    /**
     * Example: 10 cursor rows with the loading row visible gives 11 items.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + (loadingVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rows, position 10 is the loading row and positions 0 to 9 are results.
        if (loadingVisible && position == super.getItemCount()) {
            // loading row
            return 321;
        }
        // result row
        return 987;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 321) {
            return new LoadingViewHolder(layoutInflater.inflate(R.layout.view_loading_item, parent, false));
        }
        return new ResultViewHolder(layoutInflater.inflate(R.layout.view_search_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no data; other positions go to the base class.
        if (loadingVisible && position == getItemCount() - 1) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Cursor data) {
        ResultViewHolder h = (ResultViewHolder) holder;

        // Holders are recycled, so a pending image load is cancelled first; otherwise an older
        // row's image could land in this view.
        ServiceLocator.getPicasso().cancelRequest(h.image);

        // The position is stored on the view so onClick can find the row.
        h.itemView.setTag(h.getAdapterPosition());

        h.titleView.setText(data.getString(titleColumn));

        // The layout may not have a description view.
        if (h.descriptionView != null) {
            h.descriptionView.setText(ViewFactory.toSpannable(data.getString(synopsisColumn)));
        }

        h.dateView.setText(DateTimeUtils.formatDate(new Date(data.getLong(pubDateColumn))));

        // 0 hides the CME label and separator, 1 shows the cme string, and any higher value (e.g.
        // 2) shows featured_cme.
        int isCme = data.getInt(isCmeColumn);
        boolean showCmeIndicator = isCme > 0;

        h.cmeIndicator.setVisibility(showCmeIndicator ? View.VISIBLE : View.GONE);
        h.cmeSeparator.setVisibility(showCmeIndicator ? View.VISIBLE : View.GONE);

        if (showCmeIndicator){
            h.cmeIndicator.setText(isCme == 1 ? R.string.cme :
                R.string.featured_cme);
        }

        String imageUrl;

        // A video thumbnail takes precedence and shows the video indicator; otherwise the plain
        // image URL is used.
        imageUrl = data.getString(videoImageUrlColumn);
        if (TextUtil.isEmptyText((CharSequence) imageUrl)) {
            h.videoIndicator.setVisibility(View.GONE);
            imageUrl = data.getString(imageUrlColumn);
        } else {
            h.videoIndicator.setVisibility(View.VISIBLE);
        }

        // With neither URL, the whole image area is hidden instead of showing an empty frame.
        if (TextUtil.isEmptyText((CharSequence) imageUrl)) {
            h.imageParent.setVisibility(View.GONE);
        } else {
            h.imageParent.setVisibility(View.VISIBLE);
            loadImage(imageUrl, h.image);
        }
    }

    @Override
    protected void onCursorChanged(Cursor data) {
        idColumn = data.getColumnIndex("_id");
        synopsisColumn = data.getColumnIndex("synopsis");
        linkColumn = data.getColumnIndex("link");
        imageUrlColumn = data.getColumnIndex("imageURL");
        videoImageUrlColumn = data.getColumnIndex("videoImageURL");
        titleColumn = data.getColumnIndex("title");
        itemTypeColumn = data.getColumnIndex("itemType");
        isCmeColumn = data.getColumnIndex("isCME");
        pubDateColumn = data.getColumnIndex("pubDate");
    }

    /**
     * After the flag clears, getItemCount equals the cursor row count, which is the index the
     * loading row held; with 10 rows, item 10 is removed.
     */
    void hideLoading() {
        loadingVisible = false;
        notifyItemRangeRemoved(getItemCount(), 1);
    }

    /**
     * No change notification is sent here; the row only shows once the list next refreshes.
     */
    void showLoading() {
        loadingVisible = true;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindItem; if the cursor can't move there, the
        // click is ignored.
        int position = ((Integer) v.getTag()).intValue();

        Cursor data = getCursor();
        if (!data.moveToPosition(position)) {
            return;
        }

        long id = data.getLong(idColumn);
        int itemType = data.getInt(itemTypeColumn);
        switch (itemType) {
            case 2:
                // Type 2 rows open their link, keyed by the row id, but only if an activity and a
                // non-empty link exist.
                String adsUrl = data.getString(linkColumn);
                if (activity == null || TextUtil.isEmptyText((CharSequence) adsUrl)) {
                    return;
                }
                ServiceLocator.getFeatures().openLink(activity, adsUrl, id);
                return;
            case 5:
                // Type 5 rows open a CME program and show a toast if that fails.
                if (!IntentHelper.INSTANCE.openCmeProgram(id, activity)) {
                    Toast.makeText(activity, R.string.error_featured_cme, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // The row id is read before getItemIds moves the cursor, and the reader opens on
                // that id within the filtered list.
                ReadingActivity.startWithItems(activity, getItemIds(), id, null);
                break;
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every result row forwards its clicks to the adapter, which handles them in onClick.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        final View imageParent;
        final ListImageView image;
        final ImageView videoIndicator;
        final TextView titleView;
        final TextView descriptionView;
        final TextView dateView;
        final TextView cmeIndicator;
        final View cmeSeparator;

        ResultViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(listener);
            imageParent = itemView.findViewById(R.id.image_parent);
            image = (ListImageView) itemView.findViewById(R.id.image);
            videoIndicator = (ImageView) itemView.findViewById(R.id.video_indicator);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            dateView = (TextView) itemView.findViewById(R.id.date_text);
            cmeSeparator = itemView.findViewById(R.id.cme_separator);
            cmeIndicator = (TextView) itemView.findViewById(R.id.cme_indicator);
        }
    }
}
