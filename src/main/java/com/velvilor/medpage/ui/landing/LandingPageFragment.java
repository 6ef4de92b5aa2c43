/*
 * Shows one channel's items in a pull-to-refresh list and loads that channel's own row to drive
 * the save toggle, the ad topic and the adapter model. It asks the hosting MainActivity to sync
 * pages from the network. setupRecyclerView starts two cursor loaders, one feeding the adapter and
 * one reading the channel, and their results arrive asynchronously. onCreateOptionsMenu may run
 * before or after the channel row loads, so both paths call updateSaveVisibility. The loading flag
 * is shared by refresh, next-page and offline handling: it is set when a sync is requested and
 * cleared when the item loader delivers or an offline event arrives. Scroll position captured in
 * onSaveInstanceState is applied once, by the next item load.
 */
package com.velvilor.medpage.ui.landing;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.BoxAdSlot;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.model.Placeholder;
import com.velvilor.medpage.model.ProfileModel;
import com.velvilor.medpage.mvp.dialog.PrivacyPolicyDialog;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.sync.command.PlaylistFromChannelCommand;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.landing.adapter.LandingAdapter;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.DrawableTint;
import com.squareup.otto.Subscribe;

public class LandingPageFragment extends MedPageFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    private LandingAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Ad slot handed to the adapter; bindChannel sets its topic from the loaded channel.
     */
    private BoxAdSlot adapterConfig;
    /**
     * True from a refresh or next-page request until items arrive or an offline event comes;
     * refreshPage and loadNextPage do nothing while it is set.
     */
    private boolean loading;
    /**
     * saveMenuItem and saveButton stay null until onCreateOptionsMenu runs; updateSaveVisibility
     * checks saveMenuItem before either is used.
     */
    private MenuItem saveMenuItem;
    /**
     * A flag to track whether the channel is saved or not.
     */
    private boolean saved = false;
    private ImageView saveButton;
    private Channel channel;
    /**
     * Read from the "channelId" fragment argument by the generated subclass and used as query
     * argument, loader id and sync target; it stays 0 when the argument is missing, which makes
     * the save click do nothing.
     */
    int channelId;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter index and pixel top offset of the first visible row, recorded on save and restored
     * by the next item load; a position of 0 or less means there is nothing to restore.
     */
    int savedPosition;
    int savedOffset;

    /**
     * {@link LoaderManager.LoaderCallbacks} implementation used for interacting with the
     * Loader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> channelLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                // Items joined with their channel, limited to this channelId and sorted newest
                // revDate first; this cursor becomes the adapter's data.
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // The data Loader we create needs to filter out the items
                    // that dont belong to our selected channel
                    String[] args2 = new String[]{
                            String.valueOf(channelId)
                    };

                    return new CursorLoader(getMptActivity(), ItemListStore.itemsWithChannelUri,
                            null, "channelId = ?", args2,
                            "revDate DESC");
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    // Detaches the adapter from the old cursor so it is not read after the loader
                    // closes it.
                    adapter.swapCursor(null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    adapter.swapCursor(cursor);
                    refreshLayout.setRefreshing(false);
                    // Restoring here waits until rows exist; zeroing savedPosition makes it
                    // one-shot so later reloads do not jump back. Example: position 25 with offset
                    // -40 puts row 25 forty pixels above the top edge.
                    if (layoutManager != null && savedPosition > 0) {
                        layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
                        savedPosition = 0;
                    }

                    // Cleared only once data arrives, which re-enables refresh and next-page
                    // requests.
                    loading = false;
                }
            };


    /**
     * {@link LoaderManager.LoaderCallbacks} implementation used for interacting with the
     * Loader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> itemLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                // Reads the channels row whose _id equals channelId; only its first row is used.
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // The data Loader we create loads the selected channel
                    String[] args2 = new String[]{
                            String.valueOf(channelId)
                    };

                    return new CursorLoader(getMptActivity(), ChannelDataStore.Companion.getChannelUri(),
                            null, "_id = ?", args2,
                            null);
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    // A null or empty result leaves channel and saved unchanged, so the save
                    // toggle stays hidden.
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }

                    channel = DatabaseMapper.readChannel(cursor);
                    // The stored favorite flag becomes the toggle state before visibility and tint
                    // are updated.
                    saved = channel.getFavorite();

                    updateSaveVisibility();
                    bindChannel();
                }
            };

    /**
     * Adds paging on scroll: when the list comes to rest near its end, the next page is requested.
     * It reads layoutManager, so that field must be set before scrolling starts, as
     * setupRecyclerView does.
     */
    private void attachScrollListener(final RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // A scroll asks for the next page once, when it comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing()) {
                        // Worked example: 100 minus 10 children gives 90, which calls loadNextPage
                        // when findFirstVisibleItemPosition() returns 82 or more. This check only runs while
                        // refreshLayout.isRefreshing() is false.
                        final int lastItemVisible = layoutManager.getItemCount() - recyclerView.getChildCount();
                        // The +8 margin starts loading before the very last row is reached;
                        // repeated triggers are absorbed by the loading check in loadNextPage.
                        if (lastItemVisible <= layoutManager.findFirstVisibleItemPosition() + 8) {
                            loadNextPage();
                        }
                    }
                }
            });
    }

    /**
     * Does nothing until the channel loader has delivered a row.
     */
    private void bindChannel() {
        if (channel == null)
            return;

        // Update Ad Configurations
        adapterConfig.setTopic(channel);

        // rebind the adapter
        adapter.setItemModel(channel);
    }

    /**
     * Shows the toggle only for channels other than the default channel and channel 180, and only
     * once the menu exists. Both the channel loader and menu creation call this because either may
     * finish first.
     */
    private void updateSaveVisibility() {
        int systemChannelId = ServiceLocator.getPreferences().getDefaultChannelId();
        if (channelId == systemChannelId || channelId == 180) {
            return;
        }

        if (saveMenuItem == null) {
            return;
        }

        saveMenuItem.setVisible(true);
        updateSaveIcon();
    }

    /**
     * Accent tint when saved, grey otherwise; needs saveButton, which is set together with
     * saveMenuItem in onCreateOptionsMenu.
     */
    private void updateSaveIcon() {
        Drawable tintDrawable = DrawableTint.tintDrawable(getMptActivity(),
                saveButton.getDrawable(),
                getResources().getColor(saved ? R.color.accent_color : R.color.medium_grey));

        saveButton.setImageDrawable(tintDrawable);
    }

    private String getTitleText() {
        return getMptActivity().getTitle().toString();
    }

    /**
     * Writes the flag as the channel's visibility in the channel store and moves the
     * default-channel expiry sixty hours ahead. The generated subclass runs this on a background
     * executor.
     */
    void setSaved(boolean saved, Context context) {
        ChannelDataStore channelDataStore = new ChannelDataStore();
        channelDataStore.setChannelVisible(saved, channelId);

        ServiceLocator.getPreferences().edit().setDefaultChannelExpiry(DateTimeUtils.sixtyHoursFromNow()).apply();
    }

    /**
     * Passes the adapter's data count as the offset, so with 20 rows shown it requests from offset
     * 20 with refresh false. Clearing savedPosition keeps the resulting load from snapping to an
     * old position. The cast requires the host activity to be MainActivity.
     */
    private void loadNextPage() {
        if (loading) {
            return;
        }

        savedPosition = 0;
        loading = true;
        ((MainActivity)getMptActivity()).startSync(channelId, adapter.getDataCount(), false);
    }

    /**
     * Returns the generated subclass with channelId stored as an argument, which it reads back in
     * onCreate.
     */
    public static Fragment newInstance(int channelId) {
        return LandingPageFragmentBinding.builder().withChannelId(channelId).build();
    }

    /**
     * Restarts from offset 0 with refresh true and holds the spinner on; the item loader or an
     * offline event turns it off.
     */
    private void refreshPage() {
        if (loading) {
            return;
        }

        savedPosition = 0;
        refreshLayout.setRefreshing(true);
        loading = true;

        ((MainActivity)getMptActivity()).startSync(channelId, 0, true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // The parent may return null; the generated subclass then inflates the layout itself.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        return view;
    }

    /**
     * Initialize the contents of the standard options menu.  You
     * should place your menu items in to <var>menu</var>.
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater The inflater passed by the framework.
     * @see #onOptionsItemSelected
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The save toggle is the image inside the menu item's action view, so clicks are wired on
        // that image rather than handled in onOptionsItemSelected.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.landing_page, menu);

        saveMenuItem = menu.findItem(R.id.menu_save);

        saveButton = (ImageView) saveMenuItem.getActionView()
                .findViewById(R.id.action_save_image);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive channelId reacts. The icon flips first for immediate feedback,
                // then setSaved persists the new state, followed by analytics and a toast.
                if (channelId > 0) {
                    saved = !saved;
                    updateSaveIcon();

                    setSaved(saved, getActivity());

                    ServiceLocator.getAnalytics().trackChannelFavoriteToggle(getTitleText(), saved);

                    Toast.makeText(getActivity(), saved ?
                            R.string.items_list_saved :
                            R.string.items_list_unsaved,
                        Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });

        // hide by default, update when the channel bound.
        saveMenuItem.setVisible(false);
        // If the channel loaded before the menu existed, its updateSaveVisibility call returned
        // early, so it is repeated here.
        if (channel != null) {
            updateSaveVisibility();
        }
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * <p/>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_playlist_add_unread) {
            // Add channel to playlist
            PlaylistFromChannelCommand playlistCommand = new PlaylistFromChannelCommand(channelId, 2);
            // Both playlist actions start a PlaylistFromChannelCommand for this channel and differ
            // only in the mode value, 2 here and 1 for replace. Analytics is sent only after the
            // channel row has loaded.
            playlistCommand.start();

            if (channel != null) {
                ServiceLocator.getAnalytics().trackChannelAddToPlaylist(channel.getChannelDesc());
            }

            return true;

        } else if (item.getItemId() == R.id.menu_playlist_replace) {
            PlaylistFromChannelCommand playlistCommand = new PlaylistFromChannelCommand(channelId, 1);
            playlistCommand.start();

            if (channel != null) {
                ServiceLocator.getAnalytics().trackChannelReplacePlaylist(channel.getChannelDesc());
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void setupRecyclerView() {
        // gridlayout for tablet
        boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
        // Tablets get a grid in which row 0 spans every column; phones get a single-column list
        // with dividers.
        if(tabletSize) {
            layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(position == 0) {
                        try {
                            return getResources().getInteger(R.integer.grid_column_count);
                        } catch (NullPointerException e) {
                            ServiceLocator.getLogger().logError(e,"LandingPageFragment", e.getMessage());
                            return 1;
                        }
                    }
                    return 1;
                }
            });
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        recyclerView.setLayoutManager(layoutManager);
        // The ad slot is hidden on tablets.
        adapterConfig = ServiceLocator.getAdCache().boxSlot(true)
                .setHidden(tabletSize);
        adapter = new LandingAdapter(getActivity(), true, true, adapterConfig);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Attached after setLayoutManager because the listener reads layoutManager.
        attachScrollListener(recyclerView);

        refreshLayout.setOnRefreshListener(this);

        // Start loading data since we have everything we need
        getLoaderManager().restartLoader(channelId + 10000, null, itemLoaderCallbacks);
        // Loaders start last because their callbacks use adapter and refreshLayout. The two ids
        // differ per channel: channel 5 uses 10005 for its row and 5 for its items. restartLoader
        // drops any earlier result held under the same id.
        getLoaderManager().restartLoader(channelId, null, channelLoaderCallbacks);
    }


    @Override
    public String getScreenName() {
        return "LandingPageFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            // if privacy policy update, show the dialog only if not rotation.
            if (ServiceLocator.getPreferences().getPolicyUpdated()) {
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
                dialog.show(getFragmentManager(), "PrivacyPolicyDialog");
            }
        }
    }

    /**
     * Saves the scroll position of the list.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reset first so a missing layout manager saves 0. A position of 0, or -1 for an empty
        // list, skips the offset, and onLoadFinished then skips restoring because it needs a
        // position above 0. The generated subclass writes both values into the bundle after this
        // returns.
        savedPosition = 0;
        if (layoutManager != null) {
            savedPosition = layoutManager.findFirstVisibleItemPosition();
            if (savedPosition > 0) {
                View topView = layoutManager.findViewByPosition(savedPosition);
                savedOffset = topView == null ? 0 : topView.getTop();
            }
        }

        ServiceLocator.getLogger().logVerbose("LandingPageFragment", "onSaveInstanceState | savedPosition = "
                + savedPosition + " | savedOffset = " + savedOffset);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        refreshPage();
    }

    @Subscribe
    public void onOffline(Placeholder placeholder) {
        // Ignored when no request is pending; otherwise clears the flag and the spinner so the
        // user can pull again.
        if (!loading) {
            return;
        }

        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Subscribe
    public void onProfileUpdated(ProfileModel profileUpdate) {
        // The event can arrive before setupRecyclerView has built the adapter. Once it exists, the
        // channel is rebound and every row is redrawn.
        if (adapter == null) {
            return;
        }

        bindChannel();
        adapter.notifyDataSetChanged();
    }
}
