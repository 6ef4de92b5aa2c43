/*
 * Builds and serves the rows of the navigation drawer list. Every row lives in one SparseArray
 * keyed by fixed slot numbers, so a row's adapter position is the index of its key in ascending
 * order, and putting an item at a free key slots it between its neighbours. buildItems fills the
 * fixed rows at construction. setSectionItems, setReadingRoomItems and setMmlItems later add
 * collapsible sections whose children take consecutive keys after their header. Header clicks
 * insert or remove those children, while list and count row clicks post a selection event and
 * rebind rows to move the highlight.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.datamodel.MmlTopcat;
import com.velvilor.medpage.datamodel.ReadingRoom;
import com.velvilor.medpage.events.Blank;
import com.velvilor.medpage.events.Marker;
import com.velvilor.medpage.events.PriorityState;
import com.velvilor.medpage.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    // View types
    static final int USERNAME_HEADER_ITEM_ID = 1;
    static final int SEARCH_HEADER_ITEM_ID = 2;
    static final int HEADER_ITEM_ID = 3;
    static final int COLLAPSE_HEADER_ITEM_ID = 4;
    static final int LIST_ITEM_ID = 5;
    static final int COUNTABLE_ITEM_ID = 6;

    // Keys of the drawer entries; the key order is the display order
    private static final int USERNAME_HEADER_KEY = 0;
    private static final int SEARCH_ITEM_ID = 1;
    private static final int NEWS_HEADER_ID = 2;
    private static final int CATEGORY_ITEM_ID = 3;
    private static final int ALL_NEWS_ID = 4;
    /**
     * The gaps between section header keys hold their children. removeSectionItems clears 11–99
     * under favorites, 111–199 under other, 201–209 under reading rooms and 215–299 under the MML
     * header.
     */
    private static final int FAVORITES_HEADER_ID = 10;
    private static final int SURVEYS_ITEM_ID = 100;
    private static final int QUIZZES_ITEM_ID = 101;
    private static final int SAVED_ITEM_ID = 102;
    private static final int ALERTS_ITEM_ID = 103;
    private static final int PLAYLIST_ITEM_ID = 105;
    private static final int OTHER_HEADER_ID = 110;
    private static final int READING_ROOMS_HEADER_ID = 200;
    private static final int EDUCATION_HEADER_ID = 210;
    private static final int CME_ITEM_ID = 211;
    private static final int CREDITS_ITEM_ID = 212;
    private static final int OTHER_PUBS_HEADER_ID = 213;
    private static final int MML_HEADER_ID = 214;
    /**
     * Exclusive upper bound of the MML children's keys, not itself a row.
     */
    private static final int MML_SECTION_END = 300;
    private static final int CONTEXT_AD_HEADER_ID = 301;
    private static final int AD_SETTINGS_ITEM_ID = 302;

    // Ids carried by the items
    private static final int ALL_NEWS_CHANNEL_ID = 180;
    private static final int CREDITS_ID = 70001;
    private static final int CME_ID = 70002;
    private static final int SAVED_ID = 70003;
    private static final int ALERTS_ID = 70004;
    private static final int SURVEYS_ID = 70005;
    private static final int QUIZZES_ID = 70006;
    private static final int PLAYLIST_ID = 70008;
    /**
     * Added to a reading room's topcat id to form its row id, e.g. topcat 12 gives 90012.
     */
    private static final int READING_ROOMS_VIRTUAL_CHANNEL_ID = 90000;
    /**
     * A click on a row carrying this id posts Blank instead of a selection event.
     */
    static final int SETTINGS_ID = -302;

    /**
     * A section's first child sits one key, and one position, after its header.
     */
    private static final int INSET_OFFSET = 1;

    public static final Logger logger = ServiceLocator.getLogger();

    /**
     * The key is a slot constant, or a header key plus n for section children. valueAt(position)
     * gives the row shown at an adapter position.
     */
    private SparseArray<DrawerItem> items;
    private final AppPreferences userPreferences;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Last built children of the favorites section, kept so a collapsed section can be reinserted
     * on toggle. It stays null until setSectionItems runs.
     */
    private ArrayList<DrawerItem> favoriteItems;

    /**
     * Children of the other, reading-room and MML sections, held the same way as favoriteItems.
     */
    private ArrayList<DrawerItem> otherItems;
    private ArrayList<DrawerItem> readingRoomItems;
    private ArrayList<DrawerItem> mmlItems;
    /**
     * Adapter-side open state per section; a header click hides the section when its flag is true
     * and inserts it otherwise. The public setters let a caller restore these before section data
     * arrives.
     */
    private boolean favoritesExpanded;
    private boolean otherExpanded;
    private boolean readingRoomsExpanded;
    private boolean mmlExpanded;

    /**
     * Taken from the default channel id. setSectionItems names it from the matching Channel.
     */
    private int primaryCategoryId;
    private String primaryCategoryName;
    /**
     * Compared with each list or count row's id during binding to set the selected state.
     */
    private int selectedItemId;

    /**
     * searchWatcher keeps this in step with the search field, so the text survives rebinding.
     */
    private String searchQuery;

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the final text is stored, so the other two callbacks stay empty.
            searchQuery = s.toString();
        }
    };

    public DrawerAdapter(int selectedItemId, Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        userPreferences = ServiceLocator.getPreferences();
        // A value of 0 means none was given, so the default channel is used.
        if (selectedItemId == 0) {
            selectedItemId = userPreferences.getDefaultChannelId();
        }
        this.selectedItemId = selectedItemId;

        // Must run after userPreferences is set, because the fixed rows read from it.
        buildItems();
    }

    /**
     * Only SAVED_ITEM_ID and PLAYLIST_ITEM_ID map to a title and a row id; any other key returns
     * with no change. The row is put under its slot key, and the insert is reported at the index
     * that key ends up at.
     */
    private void addCountItem(int count, int itemId) {
        String title;
        int newId;
        switch (itemId) {
            case SAVED_ITEM_ID:
                title = context.getString(R.string.drawer_saved);
                newId = SAVED_ID;
                break;
            case PLAYLIST_ITEM_ID:
                title = context.getString(R.string.drawer_playlist);
                newId = PLAYLIST_ID;
                break;
            default:
                return;
        }
        DrawerItem newItem = new CountableItem(title, String.valueOf(count), newId);
        items.put(itemId, newItem);
        int position = items.indexOfKey(itemId);
        notifyItemInserted(position);
    }

    /**
     * Creates the fixed rows in key order: user header, search, news block, education block,
     * other-publications header and the ad settings block. Section rows are added later.
     */
    private void buildItems() {
        primaryCategoryId = userPreferences.getDefaultChannelId();
        // Integer.parseInt throws NumberFormatException if the stored count is not a whole number.
        int alertsCount = Integer.parseInt(userPreferences.getAlertsCount());
        Resources res = context.getResources();

        items = new SparseArray<>();
        items.put(USERNAME_HEADER_KEY, new UsernameHeaderItem(userPreferences.getUserName(), userPreferences.getCredential()));
        items.put(SEARCH_ITEM_ID, new SearchHeaderFactory());

        items.put(NEWS_HEADER_ID, new HeaderItem(R.string.drawer_header_news));
        // The category row is skipped when no default channel is set (0) or when the default is
        // All News, which already has its own row.
        if (primaryCategoryId != 0 && primaryCategoryId != ALL_NEWS_CHANNEL_ID) {
            // The title is the current primaryCategoryName; setSectionItems renames this row
            // through refreshPrimaryCategory.
            CountableItem categoryItem = new CountableItem(primaryCategoryName, "0", primaryCategoryId);
            items.put(CATEGORY_ITEM_ID, categoryItem);
        }
        items.put(ALL_NEWS_ID, new CountableItem(res.getString(R.string.drawer_all_news), "0", ALL_NEWS_CHANNEL_ID));
        CountableItem surveysItem = new CountableItem(res.getString(R.string.drawer_surveys), "0", SURVEYS_ID);
        items.put(SURVEYS_ITEM_ID, surveysItem);
        CountableItem quizzesItem = new CountableItem(res.getString(R.string.drawer_quizzes), "0", QUIZZES_ID);
        items.put(QUIZZES_ITEM_ID, quizzesItem);
        // The alerts row exists only while the alert count is positive. Its badge shows the unread
        // count, which is a separate preference.
        if (alertsCount > 0) {
            CountableItem alertsItem = new CountableItem(
                    res.getString(R.string.drawer_alerts),
                    userPreferences.getUnreadAlertsCount(),
                    ALERTS_ID);
            items.put(ALERTS_ITEM_ID, alertsItem);
        } else {
            items.remove(ALERTS_ITEM_ID);
        }

        items.put(EDUCATION_HEADER_ID, new HeaderItem(R.string.drawer_header_education));
        CountableItem cmeItem = new CountableItem(res.getString(R.string.drawer_featured_cme), "0", CME_ID);
        items.put(CME_ITEM_ID, cmeItem);
        // The CME balance text is the count; binding reads it from preferences again.
        CountableItem creditsItem = new CountableItem(res.getString(R.string.drawer_cme_credits), userPreferences.getCmeBalance(), CREDITS_ID);
        items.put(CREDITS_ITEM_ID, creditsItem);

        items.put(OTHER_PUBS_HEADER_ID, new HeaderItem(R.string.drawer_header_other_pubs));

        items.put(CONTEXT_AD_HEADER_ID, new HeaderItem(R.string.drawer_header_context_ad));
        CountableItem settingsItem = new CountableItem(res.getString(R.string.drawer_ad_settings), "0", SETTINGS_ID);
        items.put(AD_SETTINGS_ITEM_ID, settingsItem);
    }

    /**
     * Marks the header expanded, then writes the children at keys header+1, header+2 and so on,
     * overwriting any rows already there. Example: a favorites header at key 10 and position 5
     * with three channels puts keys 11, 12 and 13 and reports three inserts starting at position
     * 6.
     */
    private void insertSectionItems(int itemId, List<DrawerItem> items) {
        setSectionExpanded(itemId, true);
        int sectionPosition = this.items.indexOfKey(itemId);

        //Insert new items and notify adapter
        for (DrawerItem item : items) {
            // Pre-increment, so the first child lands one key after the header. The parameter
            // shadows the field, hence this.items.
            this.items.put(++itemId, item);
        }
        notifyItemRangeInserted(sectionPosition + INSET_OFFSET, items.size());
    }

    /**
     * Returns whether the section should be shown. A non-empty list creates the header if it is
     * missing. An empty list removes any children and then the header itself without notifying, so
     * the caller's notifyDataSetChanged covers those removals.
     */
    private boolean ensureSectionHeader(ArrayList<DrawerItem> items, int headerId) {
        int headerPosition = this.items.indexOfKey(headerId);
        if (items.size() > 0) {
            if (headerPosition < 0) {
                String headerTitle = "";
                switch (headerId) {
                    case FAVORITES_HEADER_ID:
                        headerTitle = context.getString(R.string.drawer_favorites);
                        break;
                    case READING_ROOMS_HEADER_ID:
                        headerTitle = context.getString(R.string.drawer_reading_rooms);
                        break;
                    case OTHER_HEADER_ID:
                        headerTitle = context.getString(R.string.drawer_other);
                        break;
                    case MML_HEADER_ID:
                        headerTitle = context.getString(R.string.drawer_mml);
                        break;
                }
                this.items.put(headerId, new CollapseHeaderItem(headerTitle));
            }
            return true;
        } else {
            if (headerPosition >= 0) {
                // Children go first, because removeSectionItems finds their range from the header
                // id.
                removeSectionItems(headerId, false);
                this.items.remove(headerId);
            }
            return false;
        }
    }

    /**
     * Swaps the header icon, then removes the children with per-row notifications. The cached list
     * is kept for the next expand.
     */
    private void hideSection(int itemId) {
        setSectionExpanded(itemId, false);
        removeSectionItems(itemId, true);
    }

    /**
     * Adds, updates or drops the alerts row to match preferences, then rebinds every row.
     */
    public void refreshAlerts() {
        // parseInt throws on text that is not a whole number.
        int alertsCount = Integer.parseInt(userPreferences.getAlertsCount());
        int position = items.indexOfKey(ALERTS_ITEM_ID);
        if (alertsCount > 0) {
            if (position < 0) {
                CountableItem item = new CountableItem(
                        context.getString(R.string.drawer_alerts),
                        userPreferences.getUnreadAlertsCount(),
                        ALERTS_ID);
                items.put(ALERTS_ITEM_ID, item);
            } else {
                CountableItem item = (CountableItem) items.get(ALERTS_ITEM_ID);
                item.setCount(userPreferences.getUnreadAlertsCount());
            }
        } else if (position > 0) {
            items.remove(ALERTS_ITEM_ID);
        }
        notifyDataSetChanged();
    }

    /**
     * Three cases: All News as the default drops the slot, a missing row is created, and an
     * existing row is renamed and given the new id. It sends no notification; setSectionItems ends
     * with notifyDataSetChanged.
     */
    private void refreshPrimaryCategory() {
        DrawerItem categoryItem = items.get(CATEGORY_ITEM_ID);
        if (primaryCategoryId == ALL_NEWS_CHANNEL_ID) {
            items.remove(CATEGORY_ITEM_ID);
        } else if (categoryItem == null) {
            categoryItem = new CountableItem(primaryCategoryName, "0", primaryCategoryId);
            items.put(CATEGORY_ITEM_ID, categoryItem);
        } else {
            ListItem listItem = (ListItem) categoryItem;
            listItem.setTitle(primaryCategoryName);
            listItem.setId(primaryCategoryId);
        }
    }

    /**
     * Deletes every key from header+1 up to, but not including, the section's bound; an unknown
     * section id does nothing. Each position is looked up just before its removal, so
     * notifications stay in step as later rows shift up. Example: the other header 110 clears keys
     * 111–199.
     */
    private void removeSectionItems(int sectionId, boolean shouldNotify) {
        int toRemove = sectionId + INSET_OFFSET;
        int lastRemove;
        switch (sectionId) {
            case FAVORITES_HEADER_ID: {
                lastRemove = SURVEYS_ITEM_ID;
                break;
            }
            case OTHER_HEADER_ID: {
                lastRemove = READING_ROOMS_HEADER_ID;
                break;
            }
            case READING_ROOMS_HEADER_ID: {
                lastRemove = EDUCATION_HEADER_ID;
                break;
            }
            case MML_HEADER_ID: {
                lastRemove = MML_SECTION_END;
                break;
            }
            default: {
                return;
            }
        }
        for (int i = toRemove; i < lastRemove; i++) {
            int position = items.indexOfKey(i);
            if (position >= 0) {
                items.remove(i);
                if (shouldNotify && position >= 0) {
                    notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * Used before re-inserting an open section: clears keys from header+size up to the bound, so
     * rows left over from a longer previous list disappear. Example: favorites had 5 children
     * (11–15) and now has 3, so keys 13–99 go and 11–13 are then rewritten. It sends no
     * notifications and handles only favorites and other.
     */
    private void removeTrailingItems(int itemId, int size) {
        int firstRemove = itemId + size;
        int lastRemove;
        switch (itemId) {
            case FAVORITES_HEADER_ID: {
                lastRemove = SURVEYS_ITEM_ID;
                break;
            }
            case OTHER_HEADER_ID: {
                lastRemove = READING_ROOMS_HEADER_ID;
                break;
            }
            default: {
                return;
            }
        }
        for (int i = firstRemove; i < lastRemove; i++) {
            int position = items.indexOfKey(i);
            if (position >= 0) {
                items.remove(i);
            }
        }
    }

    /**
     * A positive count adds the row or updates its badge. Zero or less removes the row if present
     * and reports the removal at its old position.
     */
    private void setSavedItemCount(int count, int itemId) {
        if (count > 0) {
            DrawerItem item = items.get(itemId);
            if (item == null) {
                addCountItem(count, itemId);
            } else {
                updateItemCount(count, itemId);
            }
        } else {
            int position = items.indexOfKey(itemId);
            if (position < 0) {
                return;
            }
            items.remove(itemId);
            notifyItemRemoved(position);
        }
    }

    /**
     * Does nothing when the header is absent. Otherwise it updates the icon state and rebinds only
     * that header row.
     */
    private void setSectionExpanded(int itemId, boolean isExpanded) {
        int sectionPosition = items.indexOfKey(itemId);
        if (sectionPosition < 0) {
            return;
        }
        CollapseHeaderItem item = (CollapseHeaderItem) items.get(itemId);
        item.setExpanded(isExpanded);
        notifyItemChanged(sectionPosition);
    }

    /**
     * isExpanded is the state before the click; the caller flips its own flag afterwards.
     */
    private void toggleSection(int sectionId, boolean isExpanded, ArrayList<DrawerItem> items) {
        if (isExpanded) {
            hideSection(sectionId);
        } else {
            insertSectionItems(sectionId, items);
        }
    }

    /**
     * Counts are compared as strings, so setting 7 over "7" sends no change. A missing slot is
     * ignored.
     */
    private void updateItemCount(int count, int itemId) {
        int position = items.indexOfKey(itemId);
        if (position < 0) {
            return;
        }
        CountableItem allNewsItem = (CountableItem) items.get(itemId);
        String oldCount = allNewsItem.getCount();
        String newCount = String.valueOf(count);
        if (!oldCount.equals(newCount)) {
            allNewsItem.setCount(newCount);
            notifyItemChanged(position);
        }
    }

    /**
     * Drops the rows at keys 10–99 and 110–209 and sends no notification of its own. The cached
     * lists and the expanded flags are left as they are.
     */
    public void clearSections() {
        for (int i = 10; i < 100; i++) {
            items.remove(i);
        }
        for (int i = 110; i < 210; i++) {
            items.remove(i);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Positions index the SparseArray in ascending key order.
     */
    @Override
    public int getItemViewType(int position) {
        DrawerItem item = items.valueAt(position);
        return item.getViewType();
    }

    /**
     * Each DrawerItem class supplies its own holder factory, and an unknown type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case USERNAME_HEADER_ITEM_ID:
                return UsernameHeaderItem.createViewHolder(inflater, parent);
            case SEARCH_HEADER_ITEM_ID:
                return SearchHeaderFactory.createViewHolder(inflater, parent);
            case HEADER_ITEM_ID:
                return HeaderItem.createViewHolder(inflater, parent);
            case COLLAPSE_HEADER_ITEM_ID:
                return CollapseHeaderItem.createViewHolder(inflater, parent);
            case LIST_ITEM_ID:
                return ListItem.createViewHolder(inflater, parent);
            case COUNTABLE_ITEM_ID:
                return CountableItem.createViewHolder2(inflater, parent);
            default:
                throw new IllegalStateException("Unknown viewType");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type came from getItemViewType for this same position, so the casts below
        // match the item.
        DrawerItem item = items.valueAt(position);

        switch (holder.getItemViewType()) {
            case USERNAME_HEADER_ITEM_ID: {
                UsernameHeaderItem.UsernameViewHolder usernameHolder = ((UsernameHeaderItem.UsernameViewHolder) holder);
                UsernameHeaderItem headerItem = ((UsernameHeaderItem) item);
                usernameHolder.usernameView.setText(headerItem.getUsername());
                usernameHolder.credentialView.setText(headerItem.getCredential());

                // Each bind sets a new listener, replacing the previous one.
                usernameHolder.settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getEventBus().post(new Marker());
                    }
                });
                break;
            }
            case SEARCH_HEADER_ITEM_ID: {
                SearchHeaderFactory.SearchViewHolder itemHolder = ((SearchHeaderFactory.SearchViewHolder) holder);
                // The watcher is detached while the stored query is written back, so this
                // programmatic change does not run it. It is then reattached to capture typing.
                itemHolder.searchEditText.removeTextChangedListener(searchWatcher);
                itemHolder.searchEditText.setText(searchQuery, false);
                itemHolder.searchEditText.addTextChangedListener(searchWatcher);
                break;
            }
            case HEADER_ITEM_ID: {
                HeaderItem.HeaderViewHolder itemHolder = (HeaderItem.HeaderViewHolder) holder;
                HeaderItem headerItem = ((HeaderItem) item);
                itemHolder.titleView.setText(headerItem.getTitleResId());
                break;
            }
            case COLLAPSE_HEADER_ITEM_ID: {
                CollapseHeaderItem.CollapseViewHolder itemHolder = ((CollapseHeaderItem.CollapseViewHolder) holder);
                CollapseHeaderItem headerItem = ((CollapseHeaderItem) item);
                itemHolder.titleView.setText(headerItem.getTitle());
                itemHolder.toggleButton.setImageResource(headerItem.isExpanded() ? R.drawable.ic_minus : R.drawable.ic_add);
                // The tag holds the header's key, so the click listener can tell which section was
                // tapped.
                itemHolder.itemView.setTag(items.keyAt(position));
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        // Toggles with the old flag first and then flips it, so the flag matches
                        // what is now shown.
                        if (id == FAVORITES_HEADER_ID) {
                            toggleSection(id, favoritesExpanded, favoriteItems);
                            favoritesExpanded = !favoritesExpanded;
                        } else if (id == OTHER_HEADER_ID) {
                            toggleSection(id, otherExpanded, otherItems);
                            otherExpanded = !otherExpanded;
                        } else if (id == READING_ROOMS_HEADER_ID) {
                            toggleSection(id, readingRoomsExpanded, readingRoomItems);
                            readingRoomsExpanded = !readingRoomsExpanded;
                        } else if (id == MML_HEADER_ID) {
                            toggleSection(id, mmlExpanded, mmlItems);
                            mmlExpanded = !mmlExpanded;
                        }
                    }
                });
                break;
            }
            case LIST_ITEM_ID: {
                ListItem.ListViewHolder itemHolder = (ListItem.ListViewHolder) holder;
                ListItem listItem = (ListItem) item;
                itemHolder.titleView.setText(listItem.getTitle());

                int horizontalPadding = context.getResources()
                        .getDimensionPixelSize(R.dimen.drawer_item_padding_horizontal);
                int indentedPadding = horizontalPadding;
                // Indented rows get double left padding; the right padding stays normal.
                if (listItem.isIndented()) {
                    indentedPadding *= 2;
                }
                itemHolder.titleView.setPadding(indentedPadding, 0, horizontalPadding, 0);

                // The tag holds the item id that onClick posts.
                itemHolder.itemView.setTag(listItem.getId());
                itemHolder.itemView.setOnClickListener(this);
                itemHolder.itemView.setSelected(selectedItemId == listItem.getId());
                break;
            }
            case COUNTABLE_ITEM_ID: {
                CountableItem.CountableViewHolder itemHolder = (CountableItem.CountableViewHolder) holder;
                CountableItem countableItem = (CountableItem) item;
                itemHolder.itemView.setTag(countableItem.getId());
                itemHolder.itemView.setSelected(selectedItemId == countableItem.getId());
                itemHolder.titleView.setText(countableItem.getTitle());

                // Alerts and credits read their counts from preferences on every bind. Other rows
                // keep the count set through the setters.
                switch (countableItem.getId()) {
                    case ALERTS_ID: {
                        countableItem.setCount(userPreferences.getUnreadAlertsCount());
                        itemHolder.countView.setBackgroundResource(R.drawable.notification_alert);
                        break;
                    }
                    case CREDITS_ID: {
                        countableItem.setCount(userPreferences.getCmeBalance());
                        itemHolder.countView.setBackgroundResource(R.drawable.notification_cme);
                        break;
                    }
                    default: {
                        itemHolder.countView.setBackgroundResource(R.drawable.notification_regular);
                    }
                }

                // A count above zero shows the badge, e.g. "2.5". Zero or less hides it but keeps
                // its space (INVISIBLE). Text that does not parse leaves the visibility as it was
                // and is logged.
                try {
                    float count = Float.parseFloat(countableItem.getCount());
                    itemHolder.countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                } catch (NumberFormatException ex) {
                    logger.logVerbose("Unable to parse value: " + countableItem.getCount());
                }

                itemHolder.countView.setText(String.valueOf(countableItem.getCount()));
                itemHolder.itemView.setOnClickListener(this);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item id set during binding.
        int selectedId = (int) v.getTag();
        if (selectedId == SETTINGS_ID) {
            ServiceLocator.getEventBus().post(new Blank());
        } else {
            // The second argument tells listeners whether the selection actually changed.
            ServiceLocator.getEventBus().post(new PriorityState(selectedId, selectedItemId != selectedId));
            selectedItemId = selectedId;
            // Positions 0–2 are the username, search and news header rows, which carry no
            // selection state, so rebinding starts at position 3.
            notifyItemRangeChanged(3, items.size() - 3);
        }
    }

    public void setAllNewsCount(int allNewsCount) {
        updateItemCount(allNewsCount, ALL_NEWS_ID);
    }

    public void setFavoritesExpanded(boolean favoritesExpanded) {
        this.favoritesExpanded = favoritesExpanded;
    }

    /**
     * Looks up the slot key CME_ITEM_ID, not the row id CME_ID.
     */
    public void setFeaturedCmeCount(int cmeCount) {
        updateItemCount(cmeCount, CME_ITEM_ID);
    }

    public void setOtherExpanded(boolean otherExpanded) {
        this.otherExpanded = otherExpanded;
    }

    /**
     * Zero removes the playlist row; see setSavedItemCount.
     */
    public void setPlaylistCount(int playlistCount) {
        setSavedItemCount(playlistCount, PLAYLIST_ITEM_ID);
    }

    public void setPrimaryCategoryCount(int categoryCount) {
        updateItemCount(categoryCount, CATEGORY_ITEM_ID);
    }

    public void setSurveyCount(int surveysCount) {
        updateItemCount(surveysCount, SURVEYS_ITEM_ID);
    }

    public void setQuizCount(int quizCount) {
        updateItemCount(quizCount, QUIZZES_ITEM_ID);
    }

    public void setReadingRoomsExpanded(boolean readingRoomsExpanded) {
        this.readingRoomsExpanded = readingRoomsExpanded;
    }

    public void setSavedCount(int savedCount) {
        setSavedItemCount(savedCount, SAVED_ITEM_ID);
    }

    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    /**
     * Rebuilds favorites and other from the channel list and refreshes the username row and the
     * category slot. It then re-inserts any open section and rebinds every row.
     */
    public void setSectionItems(List<Channel> channels) {
        otherItems = new ArrayList<>();
        favoriteItems = new ArrayList<>();

        primaryCategoryId = userPreferences.getDefaultChannelId();
        ((UsernameHeaderItem) items.get(USERNAME_HEADER_KEY)).setUsername(userPreferences.getUserName());
        ((UsernameHeaderItem) items.get(USERNAME_HEADER_KEY)).setCredential(userPreferences.getCredential());

        for (Channel channel : channels) {
            // The default channel fills the category slot instead of joining a section. All News
            // is skipped because it has a fixed row.
            if (channel.getChannelId() == primaryCategoryId) {
                primaryCategoryName = channel.getChannelDesc();
                refreshPrimaryCategory();
                continue;
            }
            if (channel.getChannelId() == ALL_NEWS_CHANNEL_ID) {
                continue;
            }
            ArrayList<DrawerItem> sectionItems = channel.getFavorite() ? favoriteItems : otherItems;
            ListItem listItem = new ListItem(true, channel.getChannelDesc(), channel.getChannelId());
            sectionItems.add(listItem);
        }

        //favorites
        if (ensureSectionHeader(favoriteItems, FAVORITES_HEADER_ID)) {
            // Only an open section is rewritten; a collapsed one keeps just its header until
            // toggled.
            if (favoritesExpanded) {
                removeTrailingItems(FAVORITES_HEADER_ID, favoriteItems.size());
                insertSectionItems(FAVORITES_HEADER_ID, favoriteItems);
                favoritesExpanded = true;
            }
        }

        //others
        if (ensureSectionHeader(otherItems, OTHER_HEADER_ID)) {
            if (otherExpanded) {
                removeTrailingItems(OTHER_HEADER_ID, otherItems.size());
                insertSectionItems(OTHER_HEADER_ID, otherItems);
                otherExpanded = true;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Same flow for reading rooms. An open section has its old children cleared and then
     * reinserted.
     */
    public void setReadingRoomItems(List<ReadingRoom> readingRooms) {
        readingRoomItems = new ArrayList<>();

        for (ReadingRoom readingRoom : readingRooms) {
            ListItem item = new ListItem(true, readingRoom.getTitle(), READING_ROOMS_VIRTUAL_CHANNEL_ID + readingRoom.getTopcatId());
            readingRoomItems.add(item);
        }

        if (ensureSectionHeader(readingRoomItems, READING_ROOMS_HEADER_ID)) {
            if (readingRoomsExpanded) {
                removeSectionItems(READING_ROOMS_HEADER_ID, false);
                insertSectionItems(READING_ROOMS_HEADER_ID, readingRoomItems);
                readingRoomsExpanded = true;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The row id is the topcat id itself, without the reading-room offset. The parameter shadows
     * the field, hence this.mmlItems.
     */
    public void setMmlItems(List<MmlTopcat> mmlItems) {
        this.mmlItems = new ArrayList<>(mmlItems.size());
        for (MmlTopcat topcat : mmlItems) {
            ListItem item = new ListItem(true, topcat.getTopcatTitle(), topcat.getTopcatId());
            this.mmlItems.add(item);
        }

        if (ensureSectionHeader(this.mmlItems, MML_HEADER_ID)) {
            if (mmlExpanded) {
                removeSectionItems(MML_HEADER_ID, false);
                insertSectionItems(MML_HEADER_ID, this.mmlItems);
                mmlExpanded = true;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the highlight moves.
     */
    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
        notifyDataSetChanged();
    }

    public boolean isFavoritesExpanded() {
        return favoritesExpanded;
    }

    public boolean isOtherExpanded() {
        return otherExpanded;
    }

    public boolean isReadingRoomsExpanded() {
        return readingRoomsExpanded;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }
}
