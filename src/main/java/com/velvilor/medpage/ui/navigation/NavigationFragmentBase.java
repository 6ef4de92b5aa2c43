/*
 * Drives the navigation drawer list: it builds a DrawerAdapter, attaches it to the RecyclerView
 * and starts four cursor loaders whose results fill the adapter with channels, reading rooms,
 * drawer items and per-channel badge counts. Event-bus handlers refresh alerts, change the
 * selected item, or leave the drawer for settings, search or a channel. The package-level fields
 * carry the adapter's expansion flags, selection and search query across recreation. They are read
 * from the adapter when state is saved and pushed into a new adapter in initViews. initViews needs
 * recyclerView set beforehand, and every callback and handler here assumes the adapter already
 * exists.
 */
package com.velvilor.medpage.ui.navigation;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.model.ArticleModel;
import com.velvilor.medpage.model.CommentModel;
import com.velvilor.medpage.model.NamedValue;
import com.velvilor.medpage.events.Blank;
import com.velvilor.medpage.events.CountHolder;
import com.velvilor.medpage.events.Marker;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.events.PriorityState;
import com.velvilor.medpage.mvp.activity.SettingsActivity;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.provider.MmlTopcatDao;
import com.velvilor.medpage.provider.NewsItemStore;
import com.velvilor.medpage.provider.ReadingRoomDao;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.landing.MainActivity;
import com.velvilor.medpage.ui.navigation.drawer.DrawerAdapter;
import com.velvilor.medpage.ui.search.SearchActivityBase;
import com.squareup.otto.Subscribe;

public class NavigationFragmentBase extends MedPageFragment {
    /**
     * Not assigned in this class; it must be set before initViews is called.
     */
    RecyclerView recyclerView;
    /*package*/ int selectedItemPosition;
    /*package*/ boolean otherShown;
    /*package*/ boolean favoriteShown;
    /*package*/ boolean rrShown;
    /*package*/ String searchTerm;
    /**
     * Created in initViews; the loader callbacks, subscribers and onSaveInstanceState all
     * dereference it, so none of them may run before that.
     */
    private DrawerAdapter adapter;

    /**
     * Reads per-channel article totals and turns them into one badge count per channel id.
     */
    private LoaderManager.LoaderCallbacks<Cursor> channelCountsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(
                    getActivity(),
                    ChannelDataStore.Companion.getCountersReadUri(), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // An empty cursor returns without touching the adapter, so the badges keep the
                // counts they showed before.
                if (!data.moveToFirst()) {
                    return;
                }
                // Keyed by channel id; a later row with the same id replaces the earlier value.
                SparseIntArray countArray = new SparseIntArray();
                int channelIdColumn = data.getColumnIndex("channelId");
                int articlesTotalColumn = data.getColumnIndex("total");
                int articlesUnreadColumn = data.getColumnIndex("unreadTotal");

                do {
                    int channelId = data.getInt(channelIdColumn);
                    int articlesTotal = data.getInt(articlesTotalColumn);
                    int articlesUnread = data.getInt(articlesUnreadColumn);
                    // channels 70003 and 70008 show total counts instead of unread counts
                    if (channelId == 70003 || channelId == 70008) {
                        countArray.put(channelId, articlesTotal);
                    } else {
                        countArray.put(channelId, articlesUnread);
                    }
                } while (data.moveToNext());

                updateChannelCounts(countArray);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Loads all channels sorted by description and hands them to the adapter as sections, passing
     * along the default channel id from preferences.
     */
    private LoaderManager.LoaderCallbacks<Cursor> articlesCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(
                    getActivity(),
                    ChannelDataStore.Companion.getChannelUri(), null, null, null, "description");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // Zero rows leave the current sections in place; only onLoaderReset clears them.
                if (data.getCount() == 0) return;

                adapter.setSectionItems(DatabaseMapper.readChannels(data, ServiceLocator.getPreferences().getDefaultChannelId()));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Runs when the loader is reset and removes the section rows, so the adapter stops
            // showing data from the discarded cursor.
            adapter.clearSections();
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> categoriesCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String[] projection = new String[]{"_id", "title", "categoryId"};
            // Only these three columns are fetched for the reading-room rows.
            return new CursorLoader(getActivity(), ReadingRoomDao.readingRoomUri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    return;
                }
                adapter.setReadingRoomItems(DatabaseMapper.readSections(cursor));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> sectionsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(
                    getActivity(),
                    MmlTopcatDao.contentUri, null, null, null, "title");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Unlike the other loaders, this one has no empty-cursor check, so a cursor with zero
            // rows is still mapped and passed to setMmlItems.
            if (data == null) {
                return;
            }

            adapter.setMmlItems(DatabaseMapper.readDrawerItems(data));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * SparseIntArray.get returns 0 for an id that had no row, so missing channels show 0. Example:
     * rows (70003, total 5, unread 2) and (180, total 40, unread 7) give saved count 5, all-news
     * count 7 and playlist count 0.
     */
    private void updateChannelCounts(SparseIntArray countArray) {
        int homeChannel = ServiceLocator.getPreferences().getDefaultChannelId();
        // The home badge uses whatever channel id preferences hold as the default, so it can show
        // the same count as one of the fixed ids below.
        adapter.setPrimaryCategoryCount(countArray.get(homeChannel));

        adapter.setAllNewsCount(countArray.get(180));
        adapter.setQuizCount(countArray.get(70006));
        adapter.setSavedCount(countArray.get(70003));
        adapter.setFeaturedCmeCount(countArray.get(70002));
        // The survey badge does not come from the cursor. It is 1 only when an active survey
        // exists and is unread, otherwise 0, and this lookup runs on every counts delivery.
        NewsItem newsItem = new NewsItemStore().getActiveSurvey();
        adapter.setSurveyCount(newsItem != null && !newsItem.isRead() ? 1 : 0);

        adapter.setPlaylistCount(countArray.get(70008));
    }

    /**
     * The result of getActivity() is cast to MainActivity, so this throws ClassCastException for any other
     * host.
     */
    private void closeDrawer() {
        ((MainActivity) getActivity()).syncProfile();
    }


    @Override
    public String getScreenName() {
        return "NavigationFragment";
    }

    /**
     * Alert and CME events both just refresh the alert rows; neither reads its event payload.
     */
    @Subscribe
    public void onAlertsUpdated(ArticleModel e) {
        adapter.refreshAlerts();
    }

    @Subscribe
    public void onCMEUpdated(CommentModel event) {
        adapter.refreshAlerts();
    }

    /**
     * On this event the selection moves to the default channel id from preferences.
     */
    @Subscribe
    public void onChannelEmptyEvent(CountHolder event) {
        adapter.setSelectedItemId(ServiceLocator.getPreferences().getDefaultChannelId());
    }

    @Subscribe
    public void onInAppNavigation(PositionHolder event) {
        // The event's position value is passed to setSelectedItemId unchanged.
        adapter.setSelectedItemId(event.getPosition());
    }

    @Subscribe
    public void onShowAdSettingsEvent(Blank e) {
        // The startPoint extra of 1 sets this entry apart from onShowSettingsEvent, which opens
        // the same activity without any extra.
        closeDrawer();
        Intent intent = new Intent(getContext(), SettingsActivity.class);
        intent.putExtra("startPoint", 1);
        startActivity(intent);
    }

    @Subscribe
    public void onShowChannelEvent(PriorityState e) {
        closeDrawer();
        // closeDrawer runs for every event, but the channel switch happens only when the event is
        // active, with its priority value used as the channel id.
        if (e.isActive()) {
            int selectedChannelId = e.getPriority();
            ((MainActivity) getActivity()).showChannel(selectedChannelId, true, false);
        }
    }

    @Subscribe
    public void onShowSettingsEvent(Marker e) {
        closeDrawer();
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    @Subscribe
    public void onStartSearch(NamedValue namedValue) {
        // The search opens with the event's name as its query.
        closeDrawer();
        SearchActivityBase.start(getActivity(), namedValue.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adapter state is copied into the fields before the superclass call, so a subclass that
        // writes these fields after calling super sees current values.
        otherShown = adapter.isOtherExpanded();
        favoriteShown = adapter.isFavoritesExpanded();
        rrShown = adapter.isReadingRoomsExpanded();
        selectedItemPosition = adapter.getSelectedItemId();
        searchTerm = adapter.getSearchQuery();
        super.onSaveInstanceState(outState);
    }

    void initViews() {
        // The adapter is rebuilt from the fields. They hold restored state after recreation and
        // Java defaults (0, false, null) on a first start.
        adapter = new DrawerAdapter(selectedItemPosition, getActivity());
        adapter.setFavoritesExpanded(favoriteShown);
        adapter.setOtherExpanded(otherShown);
        adapter.setReadingRoomsExpanded(rrShown);
        adapter.setSearchQuery(searchTerm);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loaders start only after the adapter is attached, since their callbacks write into it.
        // initLoader reuses an existing loader with the same id, so after recreation the last
        // result can be delivered again without a new query.
        getLoaderManager().initLoader(100, Bundle.EMPTY, articlesCallbacks);
        getLoaderManager().initLoader(101, Bundle.EMPTY, categoriesCallbacks);
        getLoaderManager().initLoader(102, Bundle.EMPTY, sectionsCallbacks);
        getLoaderManager().initLoader(99, Bundle.EMPTY, channelCountsCallbacks);
    }
}
