/*
 * Feeds a RecyclerView from a SparseArray of rows keyed by a caller-chosen slot number. Keys stay
 * sorted, so display order is key order and each key also serves as the stable item id. Keys fall
 * into ranges that sectionIndex maps to ad sections and that clearSections and the id and feed
 * helpers use to find the article block (from key 2) and the critique block (from key 1010).
 * createHolder maps view types 1 to 11 to the row classes. setQuery must run before any ad row is
 * bound, since it creates the ad slot that bindHolder draws from.
 */
package com.velvilor.medpage.ui.rows;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.RrAdSlot;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ui.readingroom.CategoryResponse;

import java.util.ArrayList;

public class RowAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private String query;
    private RrAdSlot adSlot;
    /**
     * Maps slot key to row; valueAt and keyAt turn an adapter index into a row or key.
     */
    private final SparseArray<Row> rows = new SparseArray<>();
    private int columnCount;


    public RowAdapter(Context context) {
        // Grid column count; full-width rows return it as their span.
        this.columnCount = context.getResources().getInteger(R.integer.grid_column_count);
        // Ids come from getItemId, which returns the row's key.
        setHasStableIds(true);
    }

    /**
     * Example: key 500 gives 0, key 1010 gives 1, key 2005 gives 2.
     */
    private int sectionIndex(int rowPos) {
        if (rowPos < 999) return 0;
        else if (rowPos < 1999) return 1;
        return 2;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position is an adapter index into the sorted keys, not a row key.
        return rows.valueAt(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        Row row = rows.valueAt(position);

        // Non-ad rows bind themselves; ad rows are filled here because their view comes from
        // adSlot.
        if (row.getViewType() != 5) {
            row.bind(holder);
            return;
        }

        AdRow.AdViewHolder adViewHolder = (AdRow.AdViewHolder) holder;
        // The section depends on the row's key, so ads in different key ranges draw from different
        // sections.
        int section = sectionIndex(rows.keyAt(position));
        // advance is called on each bind of an ad row, including when the same row is bound again.
        View adView = this.adSlot.advance(section).createView();

        if (adViewHolder.publisherContainer.getChildCount() > 0 &&
                adViewHolder.publisherContainer.getChildAt(0) == adView) {
            // It already has the correct view
            return;
        }

        // Clears any earlier ad so the container holds only this one.
        adViewHolder.publisherContainer.removeAllViews();
        adViewHolder.publisherContainer.addView(adView);
    }

    public void addRow(Row row, int position) {
        // put replaces any row already stored at this key; a new key is an insertion.
        boolean replaced = rows.indexOfKey(position) >= 0;
        rows.put(position, row);
        // Notifications use the index looked up after put, since a new key shifts the indexes of
        // all larger keys.
        if (replaced) {
            notifyItemChanged(rows.indexOfKey(position));
        } else {
            notifyItemInserted(rows.indexOfKey(position));
        }
    }

    public void addRowIfAbsent(Row row, int position) {
        // Unlike addRow, an existing row at this key is kept and nothing is notified.
        Row r = rows.get(position);
        if (r == null) {
            rows.put(position, row);
            notifyItemInserted(rows.indexOfKey(position));
        }
    }

    public void setQuery(String query) {
        // The same query keeps the current ad slot; a null argument throws NullPointerException
        // here.
        if (query.equals(this.query)) {
            return;
        }

        this.query = query;
        // A different query gets a fresh ad slot from the ad cache.
        this.adSlot = ServiceLocator
                .getAdCache()
                .rrSlot(true, query);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return HeaderRow.create(parent);

            case 2:
                return ArticleRow.create(parent);

            case 3:
                return CritiqueRow.create(parent);

            case 4:
                return LoadMoreRow.create(parent);

            case 5:
                return AdRow.create(parent);

            case 6:
                return SurveyRow.create(parent);

            case 7:
                return DisclaimerRow.create(parent);

            case 8:
                return ReviewedByRow.create(parent);

            case 9:
                return ReviewerRow.create(parent);

            case 10:
                return SpacerRow.create(parent);

            case 11:
                return TrendingRow.create(parent);
        }

        // Unknown view types yield null.
        return null;
    }

    public ArrayList<Long> getArticleIds() {
        // Reads rows from key 2 upward in key order, skipping ads and stopping at the first other
        // type; keys 2 article, 3 ad, 4 article, 5 header give two ids. A row must exist at key 2,
        // since indexOfKey is negative otherwise.
        int first = rows.indexOfKey(2);
        ArrayList<Long> listId = new ArrayList<>();

        for (int i = first; i < rows.size(); ++i) {
            Row row = rows.valueAt(i);

            switch (row.getViewType()) {
                case 2:
                    listId.add(((ArticleRow) row).getId());
                    break;
                case 5:
                    break;
                default:
                    return listId;
            }
        }

        return listId;
    }

    @Override
    public long getItemId(int position) {
        // The row key doubles as the stable id; SparseArray keys are unique, so ids are too.
        return rows.keyAt(position);
    }

    /**
     * Header, load-more, disclaimer and reviewed-by rows span all columns; every other type takes
     * one.
     */
    public int getSpanSize(int position) {
        Row row = rows.valueAt(position);
        switch (row.getViewType()) {
            case 4:
            case 1:
            case 7:
            case 8:
                return columnCount;
        }
        return 1;
    }

    public ArrayList<Long> getCritiqueIds() {
        // Same scan as getArticleIds, starting at key 1010 and collecting critique ids.
        int first = rows.indexOfKey(1010);
        ArrayList<Long> listId = new ArrayList<>();

        for (int i = first; i < rows.size(); ++i) {
            Row row = rows.valueAt(i);

            switch (row.getViewType()) {
                case 3:
                    listId.add(((CritiqueRow) row).getId());
                    break;
                case 5:
                    break;
                default:
                    return listId;
            }
        }

        return listId;
    }

    public String requestFeed(boolean showCritique) {
        CategoryResponse cat = new CategoryResponse();
        cat.name = this.query;

        // Picks where to sample: key 2 when showCritique is true, key 1010 otherwise.
        int firstRow = showCritique ? 2 : 1010;
        int start = rows.indexOfKey(firstRow);
        // Looks at up to five rows from the start index, fewer where the list ends sooner; only
        // article and critique rows become subcategories, so ads among them reduce the count.
        for (int i = start; i < start + 5 && i < rows.size(); ++i) {
            Row row = rows.valueAt(i);

            int type = row.getViewType();
            CategoryResponse.Subcategory sub;
            if (type == 2) {
                sub = new CategoryResponse.Subcategory();
                sub.categoryId = ((ArticleRow) row).getId();
                sub.title = ((ArticleRow) row).getTitle();
            } else if (type == 3) {
                sub = new CategoryResponse.Subcategory();
                sub.categoryId = ((CritiqueRow) row).getId();
                sub.title = ((CritiqueRow) row).getTitle();
            } else {
                continue;
            }

            cat.subcategories.add(sub);
        }

        // Serializes the category, named after the current query, to JSON with Gson.
        return ServiceLocator
                .getGson()
                .toJson(cat);
    }

    public void clearSections() {
        // Each block runs from its start key up to, but not including, its end key, so rows at
        // keys 999, 1009 and 1999 stay. A block is removed only when its start key is found at an
        // index above 0.
        int start = rows.indexOfKey(2);
        int size = rows.indexOfKey(999) - start;
        if (start > 0) {
            rows.removeAtRange(start, size);
        }

        // Indexes are looked up again because the previous removal shifted every later row.
        start = rows.indexOfKey(1002);
        size = rows.indexOfKey(1009) - start;
        if (start > 0) {
            rows.removeAtRange(start, size);
        }

        start = rows.indexOfKey(1010);
        size = rows.indexOfKey(1999) - start;
        if (start > 0) {
            rows.removeAtRange(start, size);
        }

        // One full refresh covers all removed ranges.
        notifyDataSetChanged();
    }

    public void removeRow(int position) {
        int i = rows.indexOfKey(position);
        // Removes only when the key is found at an index above 0; a row at index 0 stays.
        if (i > 0) {
            rows.remove(position);
            notifyItemRemoved(i);
        }
    }
}
