/*
 * Shows a swipeable pager of news items, one page per id in itemIds, starting at the selected id,
 * and hosts the text-to-speech controls and the picture-in-picture player for those pages.
 * setupViews wires up the pager, the toolbar, the gesture detector and a media browser for
 * TtsPlaybackService_. The browser connects in onResume and disconnects in onPause, and each
 * connection installs a media controller whose playback state tints the speak icon. When there is
 * more than one id, a cursor loader fills items, a NewsItem array parallel to itemIds, and
 * getItems reads it to offer upcoming unread items. Bus events drive navigation, comments, post
 * tests and the player view, and currentIndex is the shared position every action uses to find the
 * current item.
 */
package com.velvilor.medpage.ui.reading;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.model.PageItem;
import com.velvilor.medpage.model.TimestampHolder;
import com.velvilor.medpage.model.UserFlag;
import com.velvilor.medpage.events.ExpandedFlag;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.events.VisibilityFlag;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.media.PlaybackManager;
import com.velvilor.medpage.mvp.activity.CommentsActivity;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.mvp.textsize.TextSizeDialogFragment;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.tts.TtsPlaybackService_;
import com.velvilor.medpage.ui.MedPageActivity;
import com.velvilor.medpage.ui.landing.MainActivity;
import com.velvilor.medpage.ui.posttest.PostTestActivity;
import com.velvilor.medpage.ui.rrfake.RrFakeDto;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.velvilor.medpage.utils.DrawableTint;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.PlaybackStateUtils;
import com.velvilor.medpage.utils.TextUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the ViewPager. Full news item is contained in detail fragments.
 *
 * @see ReadingFragment
 */
public class ReadingActivity extends MedPageActivity implements ReadingItemsProvider {

    private static Logger logger = ServiceLocator.getLogger();

    ViewPager pager;
    Toolbar toolbar;

    /**
     * Ids of every page in pager order; each position here is both a pager position and a slot of
     * items.
     */
    ArrayList<Long> itemIds;
    String contentKey;
    long startItemId;
    /**
     * Pager position of the page on screen. onPageSelected keeps it current and every menu action
     * reads it, so it must stay within itemIds.
     */
    int currentIndex;
    /**
     * Parsed from contentKey by getDataSource on first use; stays null until related items or the
     * source title are first requested.
     */
    private RrFakeDto dataSource;
    private ReadingPagerAdapter pagerAdapter;
    /**
     * One slot per entry in itemIds, filled by onLoadFinished. A slot stays null until its row
     * loads, or for good when the row has an item type other than 1 or 9.
     */
    private NewsItem[] items;
    /**
     * Set by a page through setPlayerView and cleared once the view is handed to the floating
     * player.
     */
    private MediaPlayerView playerView;
    /**
     * Null when TTS data is unavailable; whether it is null alone decides if the speak item is
     * shown.
     */
    private MediaBrowserCompat mediaBrowser;
    private GestureDetector gestureDetector;
    private MenuItem speakMenuItem;
    long selectedId;

    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            logger.logVerbose("ReadingActivity", "MediaBrowserCompat onConnected");
            // Returns early if onTtsCheckedEvent dropped the browser before this callback arrived.
            if (mediaBrowser == null) {
                return;
            }
            try {
                connectController(mediaBrowser.getSessionToken());
                // Any existing ROOT subscription is dropped before subscribing again, so repeated
                // connections on each resume leave a single subscription.
                mediaBrowser.unsubscribe("ROOT");
                mediaBrowser.subscribe("ROOT", subscriptionCallback);
            } catch (RemoteException e) {
                logger.logError(e, "ReadingActivity", "could not connect media controller");
                // Without a controller the speak action cannot work, so its menu item is hidden.
                speakMenuItem.setVisible(false);
            }
        }

    };
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Routes every session state change to the activity's icon tinting.
            ReadingActivity.this.onPlaybackStateChanged(state);
        }
    };
    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            logger.logVerbose("ReadingActivity", "onChildrenLoaded: children size = " + children.size());
        }

        @Override
        public void onError(String parentId) {
            logger.logError("ReadingActivity", "Error subscriptionCallback");
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every toolbar and menu action reads currentIndex, so it is updated before anything
            // else.
            currentIndex = position;

            long itemId = itemIds.get(position);
            // Posts the id of the newly shown item on the app bus, wrapped in a TimestampHolder.
            ServiceLocator.getApp().post(new TimestampHolder(itemId));

            // detach the player view from the previous page
            if (playerView != null) {
                // Only removes the view from its parent; the playerView field keeps the reference
                // so the view can still be handed to the floating player.
                ViewParent parent = playerView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(playerView);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only the columns read back in onLoadFinished are queried.
            String[] columns = {
                    "_id",
                    "title",
                    "itemType",
                    "isRead"
            };

            // Builds one placeholder per id so the ids are bound as arguments; for ids [10, 20,
            // 30] the selection is "_id IN (?, ?, ?)" with arguments "10", "20", "30". Index 0 is
            // filled before the loop, so at least one id is required; setupViews only starts this
            // loader with two or more.
            StringBuilder builder = new StringBuilder("_id IN (?");
            String[] selectionArgs = new String[itemIds.size()];
            selectionArgs[0] = String.valueOf(itemIds.get(0));
            for (int i = 1; i < selectionArgs.length; i++) {
                builder.append(", ?");
                selectionArgs[i] = String.valueOf(itemIds.get(i));
            }
            builder.append(")");

            return new android.support.v4.content.CursorLoader(ReadingActivity.this,
                    ItemListStore.newsItemUri, columns, builder.toString(), selectionArgs, null);
        }

        @Override
        public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
            // An empty cursor leaves items untouched.
            if (data.moveToFirst()) {
                int columnId = data.getColumnIndex("_id");
                int columnTitle = data.getColumnIndex("title");
                int columnItemType = data.getColumnIndex("itemType");
                int columnBookmarked = data.getColumnIndex("isRead");
                do {
                    int itemType = data.getInt(columnItemType);
                    // Only item types 1 and 9 become NewsItems. Inside a do-while, continue still
                    // runs moveToNext, so a skipped row does not end the scan.
                    if (itemType != 1 && itemType != 9) {
                        continue;
                    }
                    NewsItem item = new NewsItem(itemType);
                    Long itemId = data.getLong(columnId);
                    item.setTbId(itemId);
                    item.setTitle(data.getString(columnTitle));
                    // The isRead column fills the bookmarked flag, which getItems uses to leave
                    // items out.
                    item.setBookmarked(data.getInt(columnBookmarked) == 1);

                    // Rows arrive in database order, so each one is placed at its id's position in
                    // itemIds to keep items parallel to the pager. With a duplicated id only the
                    // first position is filled.
                    items[itemIds.indexOf(itemId)] = item;

                } while (data.moveToNext());
            }
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
            // Replaces items with an empty array of the same length, so getItems sees only null
            // slots until the next load.
            items = new NewsItem[itemIds.size()];
        }

    };

    /**
     * Opens the reader on a single item with no content key: one page and no related items.
     */
    public static void start(Context context, long itemId) {
        ArrayList<Long> ids = new ArrayList<Long>(1);
        ids.add(itemId);
        startWithItems(context, ids, itemId, null);
    }

    public static void startWithItems(Context context, ArrayList<Long> itemIds, long itemId, String key) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a context that is not an
        // activity.
        ReadingActivity_.builder(context)
                .items(itemIds)
                .selectedItem(itemId)
                .channelTopCat(key)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

    /**
     * Synchronized so that concurrent callers parse contentKey only once. contentKey must be JSON
     * for RrFakeDto; callers check that it is not empty first.
     */
    private synchronized RrFakeDto getDataSource() {
        if (dataSource == null) {
            dataSource = ServiceLocator.getGson().fromJson(contentKey, RrFakeDto.class);
        }

        return dataSource;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first so it can show or hide the action bar. The event
        // still reaches the window unless the detector reports it handled. gestureDetector is
        // created in setupViews, which must run before touches arrive.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public String getScreenTitle() {
        return "ReadingActivity";
    }

    void setupViews() {

        // Zero means no position has been set yet, so the start item's index is used; any other
        // value is kept as the current position.
        if (currentIndex == 0) {
            currentIndex = itemIds.indexOf(startItemId);
        }

        pagerAdapter = new ReadingPagerAdapter(getSupportFragmentManager(), itemIds);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);
        // Only creates the media browser; onResume connects it.
        connectMediaBrowser();

        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            setTitle("");
            // Tablets show no home icon or logo; phones show the app logo in the toolbar.
            if (getResources().getBoolean(R.bool.is_tablet)) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayUseLogoEnabled(false);
            } else {
                actionBar.setLogo(R.drawable.ic_logo_96);
            }
            actionBar.setHomeButtonEnabled(false);
        }

        // A single item needs no loader: getItems returns an empty list for fewer than two ids, so
        // items is left unset.
        if (itemIds != null && itemIds.size() > 1) {
            items = new NewsItem[itemIds.size()];
            getSupportLoaderManager().initLoader(423, Bundle.EMPTY, loaderCallbacks);
        }

        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly vertical fling is classified by finger travel. Moving up more than 20
                // pixels shows the bar (e1.y 500 to e2.y 450 gives 50), and moving down more than
                // 20 hides it. A mostly horizontal fling with velocityX above 20, which is
                // rightward, also hides it.
                if (Math.abs(velocityX) < Math.abs(velocityY)) {
                    // vertical swipe
                    if (e1.getY() - e2.getY() > 20) {
                        // up scroll
                        setActionBarShown(true);
                    } else if (e1.getY() - e2.getY() < -20) {
                        // down scroll
                        setActionBarShown(false);
                    }
                } else if (velocityX > 20) {
                    // horizontal swipe
                    setActionBarShown(false);
                }
                // Returns the base listener's result, so these handlers never report the fling as
                // consumed.
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Same rules as onFling, except that the horizontal case uses distanceX, which is
                // positive when the finger moves left, with a threshold of 30.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    // vertical scroll
                    if (e1.getY() - e2.getY() > 20) {
                        // up scroll
                        setActionBarShown(true);
                    } else if (e1.getY() - e2.getY() < -20) {
                        // down scroll
                        setActionBarShown(false);
                    }
                } else if (distanceX > 30) {
                    // horizontal scroll
                    setActionBarShown(false);
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    private void setActionBarShown(boolean show) {

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Does nothing before the toolbar has been installed as the action bar.
        if (actionBar == null) {
            return;
        }

        if (show) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 is answered by rechecking overlay permission instead of being passed to the
        // pages.
        if (requestCode == 34) {
            checkOverlayPermission();
            return;
        }

        // Offsets -1 to 1 cover the current page and its neighbours, the pages the pager may hold;
        // null results for pages not created are skipped.
        for (int i = -1; i < 2; i++) {
            final android.support.v4.app.Fragment fragment = pagerAdapter.getFragment(currentIndex + i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.article_read, menu);

        // The text size entry is shown only on phones.
        final boolean textSettingsEnabled = !getResources().getBoolean(R.bool.is_tablet);
        menu.findItem(R.id.menu_text_size).setVisible(textSettingsEnabled);

        speakMenuItem = menu.findItem(R.id.menu_speak);
        // Visible only while a media browser exists; onTtsCheckedEvent clears the browser and
        // invalidates the menu to hide this item.
        speakMenuItem.setVisible(isMediaBrowserConnected());
        // The speak item uses an action view, so taps on it are caught by this listener rather
        // than by onOptionsItemSelected.
        speakMenuItem.getActionView().findViewById(R.id.speak_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSpeech();
            }
        });

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        // Every rebuild of the menu creates a new action view, so its tint is reapplied from the
        // current playback state.
        if (mediaController != null) {
            onPlaybackStateChanged(mediaController.getPlaybackState());
        }

        return true;
    }

    private void toggleSpeech() {
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController == null) {
            return;
        }
        PlaybackStateCompat state = mediaController.getPlaybackState();
        ReadingFragment readingFragment = pagerAdapter.getFragment(currentIndex);
        // With no page fragment yet, the type defaults to 0 and the item is treated as not
        // speakable.
        int articleType = readingFragment != null ? readingFragment.getArticleType() : 0;
        if (PlaybackStateUtils.isActive(state)) {
            // Single-track playback is paused so the same article can resume; queue playback is
            // stopped instead.
            if (PlaybackQueue2.getInstance().isSingleTrackMode()) {
                mediaController.getTransportControls().pause();
            } else {
                mediaController.getTransportControls().stop();
            }
        } else if (1 == articleType) {
            final long itemId = itemIds.get(currentIndex);
            // If the queue already holds this item as its single track, playback resumes.
            // Otherwise the queue is loaded with just this item, and playback starts from its id
            // once loading finishes.
            if (PlaybackQueue2.getInstance().isCurrentSingleTrack(itemId)) {
                mediaController.getTransportControls().play();
                ServiceLocator.getAnalytics().trackToolbarTts(itemId);
            } else {
                PlaybackQueue2.getInstance().setSingleTrack(itemId, new PlaybackQueue2.QueueLoadListener() {
                    @Override
                    public void onLoaded() {
                        MediaControllerCompat.getMediaController(ReadingActivity.this).getTransportControls().playFromMediaId(String.valueOf(itemId), null);
                    }
                });
            }
        } else {
            // Reached for any article type other than 1.
            Toast.makeText(this, "Text To Speech not available for this item", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each action reports the current item to analytics before acting on it.
            case R.id.menu_add_playlist:
                ServiceLocator.getAnalytics().trackPlaylistItemToggle(itemIds.get(currentIndex), true);
                speakItem(true);
                return true;
            case R.id.menu_remove_playlist:
                ServiceLocator.getAnalytics().trackPlaylistItemToggle(itemIds.get(currentIndex), false);
                speakItem(false);
                return true;
            case R.id.menu_text_size:
                ServiceLocator.getAnalytics().trackToolbarTextSize(itemIds.get(currentIndex));
                new TextSizeDialogFragment().show(getSupportFragmentManager(), "TextSizeFragment");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the current item to the shared playback queue or removes it (removal takes the id as a
     * string), then rebuilds the menu so its entries reflect the change.
     */
    void speakItem(boolean start) {
        final long itemId = itemIds.get(currentIndex);
        if (start) {
            PlaybackQueue2.getInstance().addItem(itemId);
        } else {
            PlaybackQueue2.getInstance().removeItem(String.valueOf(itemId));
        }
        refreshOptionsMenu();
    }

    void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    private void connectMediaBrowser() {

        // Without TTS data no browser is created, and the speak item is hidden through the same
        // path as a failed TTS check.
        if (!IntentHelper.INSTANCE.checkTtsData(this)) {
            onTtsCheckedEvent(new VisibilityFlag(false));
            return;
        }

        // Creating the browser does not connect it; onResume connects, and the connection callback
        // installs the controller.
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, TtsPlaybackService_.class), connectionCallback, null);

        PlaybackQueue2.getInstance().loadAll(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the disconnect in onPause, so the browser is connected only while the
        // activity is resumed.
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
    }

    @Override
    protected void onPause() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController != null) {
            // The callback is unregistered before disconnecting so that no state changes reach a
            // paused activity.
            mediaController.unregisterCallback(controllerCallback);
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        super.onPause();
    }

    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        // Registering the controller on the activity is what lets toggleSpeech,
        // onCreateOptionsMenu and onPause find it through getMediaController.
        MediaControllerCompat.setMediaController(this, mediaController);
        mediaController.registerCallback(controllerCallback);

        // Applies the current state at once, since the callback reports only later changes.
        onPlaybackStateChanged(mediaController.getPlaybackState());
    }

    private void onPlaybackStateChanged(PlaybackStateCompat state) {
        logger.logVerbose("ReadingActivity", "onPlaybackStateChanged " + state);
        final boolean isActive = PlaybackStateUtils.isActive(state);
        // Active playback tints the speak icon with the accent colour; any other state uses medium
        // grey.
        final int color = getResources().getColor(isActive ? R.color.accent_color : R.color.medium_grey);
        ImageView iconView = (ImageView) speakMenuItem.getActionView().findViewById(R.id.action_speak);
        iconView.setImageDrawable(DrawableTint.tintDrawable(this, iconView.getDrawable(), color));
    }

    public static Intent createIntent(Context context, long itemId) {
        ArrayList<Long> ids = new ArrayList<Long>(1);
        ids.add(itemId);
        // Like start, but returns the intent with no content key and no new-task flag, leaving the
        // launch to the caller.
        return ReadingActivity_.builder(context)
                .items(ids)
                .selectedItem(itemId)
                .get();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkOverlayPermission() {
        // Once overlay drawing is allowed, the player view is handed to the floating player;
        // otherwise a toast reports the refusal.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "Permission is not granted", Toast.LENGTH_SHORT).show();
        } else {
            removePlayerView();
        }
    }

    private View findContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public ArrayList<NewsItem> getItems(long afterId, int maxResults) {

        // With fewer than two ids the loader never runs and items is unset, so an empty list is
        // returned.
        if (itemIds == null || itemIds.size() < 2) {
            return new ArrayList<NewsItem>(0);
        }

        ArrayList<NewsItem> result = new ArrayList<NewsItem>(maxResults);
        // Scanning starts just after afterId. For ids [10, 20, 30, 40] and afterId 20, index
        // starts at 2 and reads the slots for 30 and then 40. An id not in the list gives indexOf
        // -1, so the scan starts at 0.
        int index = itemIds.indexOf(afterId) + 1;
        while (index < items.length) {
            NewsItem item = items[index];
            index++;

            // Null slots are rows that have not loaded yet or were skipped by type.
            if (item == null) {
                continue;
            }

            // Items flagged bookmarked, a flag filled from the isRead column, are left out.
            if (!item.isBookmarked()) {
                result.add(item);
            }

            if (result.size() >= maxResults) {
                break;
            }
        }

        return result;
    }

    public List<NewsItem> getRelatedItems(long excludeId, boolean evaluation) {
        // Without a content key there is no source to read related items from.
        if (TextUtil.isEmptyText(contentKey)) {
            return new ArrayList<NewsItem>(0);
        }

        RrFakeDto source = getDataSource();
        int maxItems = 3;
        ArrayList<NewsItem> result = new ArrayList<NewsItem>(maxItems);
        for (RrFakeDto.Item dtoItem : source.getItems()) {
            if (excludeId == dtoItem.getTbid()) {
                continue;
            }

            // Related items get type 7 when evaluation is set and 8 otherwise. At most three are
            // returned, in source order, skipping excludeId.
            NewsItem item = new NewsItem(evaluation ? 7 : 8);
            item.setTbId(dtoItem.getTbid());
            item.setTitle(dtoItem.getTitle());
            result.add(item);
            if (result.size() == maxItems) {
                break;
            }
        }

        return result;
    }

    public void setSelectedId(long id) {
        selectedId = id;
    }

    // PiP player section
    public void setPlayerView(MediaPlayerView playerView) {
        this.playerView = playerView;
    }

    @Subscribe
    public void onPipEvent(ExpandedFlag flag) {
        if (!flag.isExpanded()) {
            return;
        }

        // The view is given to PlaybackManager even when permission is missing.
        PlaybackManager.getInstance().setView(playerView, false);

        // On a refusal, hasOverlayPermission opens the overlay settings and the view stays
        // attached to its page.
        if (!hasOverlayPermission()) {
            return;
        }

        removePlayerView();
    }

    private void removePlayerView() {
        if (playerView == null) {
            return;
        }

        // Detaches the view from its page and drops the reference before the floating player is
        // shown, so onPageSelected and later calls find no view.
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        playerView = null;

        PlaybackManager.getInstance().showPip();
    }

    private boolean hasOverlayPermission() {
        // Below API level M there is no runtime check and true is returned. On M and later a
        // refusal also opens the settings screen as a side effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                IntentHelper.INSTANCE.openOverlayPermissionSettings(this);
                return false;
            }
        }

        return true;
    }

    @Subscribe
    public void onInAppNavigation(PositionHolder positionHolder) {
        // Hands the requested position to MainActivity.
        MainActivity.launch(positionHolder.getPosition(), this);
    }

    @Subscribe
    public void onPostTest(UserFlag flag) {
        if (!ServiceLocator.getApp().isLoggedIn()) {
            // Duration 0 is Snackbar.LENGTH_LONG; the action opens the login screen.
            Snackbar.make(findContentView(), R.string.error_posttest_not_logged, 0)
                    .setAction(R.string.login_already_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.Companion.start(v.getContext());
                        }
                    }).show();
        } else {
            PostTestActivity.start(this, flag.getUserId(), flag.isEnabled());
        }
    }

    @Subscribe
    public void onCommentsRequested(PageItem item) {
        if (!ServiceLocator.getApp().isLoggedIn()) {
            // Logged-out users get the login snackbar. Logged-in users open comments only when
            // online; otherwise a toast reports that.
            Snackbar.make(findContentView(), R.string.error_comments_not_logged, 0)
                    .setAction(R.string.login_already_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.Companion.start(v.getContext());
                        }
                    }).show();
        } else if (ServiceLocator.getApp().isOnline()) {
            CommentsActivity.Companion.start(this, item.getId(), item.getTitle(), item.getCount(), item.isAddComment());
        } else {
            Toast.makeText(this, R.string.error_offline_comments, Toast.LENGTH_LONG).show();
        }
    }

    public String getSourceTitle() {
        // Null when there is no content key; otherwise the ad unit of the parsed source.
        return TextUtil.isEmptyText(contentKey) ? null : getDataSource().getAdUnit();
    }

    public MediaPlayerView getPlayerView() {
        return playerView;
    }

    public String getContentKey() {
        return contentKey;
    }

    public boolean isMediaBrowserConnected() {
        // True whenever a browser was created and not dropped, even before it has connected.
        return mediaBrowser != null;
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Subscribe
    public void onReadingNavigation(IdHolder holder) {
        // The bar is hidden before the pager moves to the target.
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        long id = holder.getId();
        ServiceLocator.getAnalytics().trackNavigation(itemIds.get(currentIndex), id);
        // Smooth-scrolls to the id's position; onPageSelected then updates currentIndex.
        pager.setCurrentItem(itemIds.indexOf(id), true);
    }

    @Subscribe
    public void onTtsCheckedEvent(VisibilityFlag flag) {
        // Only a failed check acts. Dropping the browser makes isMediaBrowserConnected false, and
        // the rebuilt menu hides the speak item.
        if (!flag.isVisible()) {
            mediaBrowser = null;
            invalidateOptionsMenu();
        }
    }
}
