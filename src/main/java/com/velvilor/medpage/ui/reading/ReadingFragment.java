/*
 * Displays one item as a pager page. It loads the item by id through a loader, picks a
 * ReadingStrategy from the item's type, and has that strategy build its view into the placeholder
 * container. A second cursor loader, restarted from the options menu, checks whether the item has
 * a row in a fixed channel, then tints the save icon and sets the item's read flag to match.
 * Lifecycle callbacks, the pager visibility hint and bus events are forwarded to the strategy, and
 * most of them do nothing until the item has loaded and a strategy exists. The options menu is
 * rebuilt whenever the loaded item or the playback queue changes.
 */
package com.velvilor.medpage.ui.reading;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.OffsetHolder;
import com.velvilor.medpage.model.StatusCode;
import com.velvilor.medpage.events.CreatedAtHolder;
import com.velvilor.medpage.events.LastSeenHolder;
import com.velvilor.medpage.events.SequenceHolder;
import com.velvilor.medpage.events.UpdatedAtHolder;
import com.velvilor.medpage.mvp.dialog.NewFeatureDialog;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.SavedTransactionDao;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.reading.pages.AbstractPanel;
import com.velvilor.medpage.ui.reading.pages.ArticleBodyPage;
import com.velvilor.medpage.ui.reading.pages.CritiqueSection;
import com.velvilor.medpage.ui.reading.pages.ListStrategy;
import com.velvilor.medpage.ui.reading.pages.MmlStrategy;
import com.velvilor.medpage.ui.reading.pages.QuizPanel;
import com.velvilor.medpage.ui.reading.pages.ReadingListPage;
import com.velvilor.medpage.ui.reading.pages.SurveySection;
import com.velvilor.medpage.sync.command.SaveItemsCommand;
import com.velvilor.medpage.utils.DrawableTint;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;

/*
 * --- DESCRIPTION
 * Shows a single item; its view comes from a ReadingStrategy chosen by item type
 */
public class ReadingFragment extends MedPageFragment {
    /**
     * Id of the item shown, read from the "itemId" argument by the subclass. It serves as the
     * loader id (cast to int), as a query argument, and as the filter for queue callbacks and bus
     * events.
     */
    long itemId;
    String channelTitle;
    /**
     * Save icon taken from the menu action view. It is null until onCreateOptionsMenu runs, which
     * is why the save cursor callback checks it before tinting.
     */
    private ImageView saveImage;

    /**
     * Loaded item, null until the item loader delivers one. Several menu and bus paths skip their
     * work while it is null.
     */
    private NewsItem article;
    /**
     * Presenter for the loaded item's type. It stays null for a null item, an unknown type, or
     * type 2, which opens a link instead of showing a page.
     */
    private ReadingStrategy strategy;
    /**
     * Last pager visibility hint, stored so autoplay can be applied once a strategy exists and
     * again on resume.
     */
    private boolean userVisible;
    /**
     * Decides whether the menu sets the activity title from the item type.
     */
    private boolean isTablet;
    /**
     * Chooses between two strategies for item types 1 and 9.
     */
    private boolean isTabletLayout;

    /**
     * nullLayout, progressBar and placeholder form three view states: showLoading, showNullState
     * and showView each make one of them visible and hide the other two.
     */
    ViewGroup nullLayout;

    ProgressBar progressBar;

    ViewGroup placeholder;

    /*
     * --- DESCRIPTION
     * Play queue listener
     */
    private final PlaybackQueue2.QueueChangeListener ttsListener = new PlaybackQueue2.QueueChangeListener() {
        @Override
        public void onQueueChanged(int event, String id) {
            // Only event 2 for this item's id, compared as a string, rebuilds the menu so the add
            // and remove playlist entries follow the queue. Every other event or id is ignored.
            if (event != 2 || !String.valueOf(itemId).equals(id)) {
                return;
            }
            getMptActivity().invalidateOptionsMenu();
        }
    };

    /*
     * --- DESCRIPTION
     * Loader callbacks that load the item and pick its strategy
     */
    private final LoaderManager.LoaderCallbacks<NewsItem> articleLoaderCallbacks = new LoaderManager.LoaderCallbacks<NewsItem>() {
        // creates the loader
        @Override
        public android.support.v4.content.Loader<NewsItem> onCreateLoader(int id, Bundle args) {
            // The loader is built from the current itemId, so restarting it reloads the same item.
            return new ReadingItemLoader(getMptActivity(), itemId);
        }

        // load finished
        @Override
        public void onLoadFinished(android.support.v4.content.Loader<NewsItem> loader, NewsItem data) {
            // A null result shows the empty state, which carries the retry view, instead of a
            // page.
            if (data == null) {
                showNullState();
                return;
            }
            ReadingActivity activity = (ReadingActivity) getActivity();
            // The item is stored before the activity check, so getArticleType and later menu
            // builds can still read it if the activity is gone.
            article = data;

            if (activity == null) return;

            // instantiate right strategy based on item type
            switch (data.getItemType()) {
                // Types 1 and 9 each choose between two strategies by the tablet-layout flag;
                // types 3, 4, 7 and 8 map to one strategy each.
                case 1:
                    strategy = isTabletLayout ? new ArticleBodyPage(activity, data) : new ReadingListPage(activity, data);
                    break;
                case 3:
                    strategy = new QuizPanel(activity, data);
                    break;
                case 4:
                    strategy = new SurveySection(activity, data);
                    break;
                case 2:
                    // Type 2 has no page: it opens the item's link, finishes the activity and
                    // returns before any strategy is set.
                    IntentHelper.INSTANCE.openUrl(data.getLink(), getActivity());
                    activity.finish();
                    return;
                case 7:
                    strategy = new AbstractPanel(activity, data);
                    break;
                case 8:
                    strategy = new CritiqueSection(activity, data);
                    break;
                case 9:
                    strategy = isTabletLayout ? new MmlStrategy(activity, data) : new ListStrategy(activity, data);
                    break;
                default:
                    // Unknown types are only logged and fall back to the empty state, leaving
                    // strategy null.
                    ServiceLocator.getLogger().logVerbose("ReadingFragment", "Unknown Strategy, Implement it for: "+data.getItemType());
                    showNullState();
                    return;
            }
            // configure the strategy, refresh related items and show its view
            strategy.setChannelTitle(activity.getContentKey());
            // Autoplay starts on only if the pager has already marked this page visible;
            // setUserVisibleHint changes it later.
            strategy.setAutoplay(userVisible);
            // Runs before attachStrategyView, so the strategy already holds its related items when
            // it builds its view.
            refreshRelated();
            attachStrategyView();
            // Rebuilding the menu makes onCreateOptionsMenu run with the item and strategy set,
            // which starts the save query, the title update and page-view tracking.
            activity.invalidateOptionsMenu();
        }

        // loader reset
        @Override
        public void onLoaderReset(android.support.v4.content.Loader<NewsItem> loader) {

        }
    };

    /*
     * --- DESCRIPTION
     * Loader callbacks that track whether the item is saved
     */
    private final LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // creates the loader
        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Matches rows with a fixed channel id and this item's id; any matching row counts as
            // saved.
            String[] selectionArgs = { String.valueOf(70003), String.valueOf(itemId) };
            return new android.support.v4.content.CursorLoader(getMptActivity(), ItemListStore.channelItemUri, null, "channelId = ? AND itemId = ?", selectionArgs, null);
        }

        // load finished
        @Override
        public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
            // A null cursor or zero rows means not saved; one or more rows means saved.
            boolean isArchived = data != null && data.getCount() > 0;

            if (saveImage != null) {
                // Accent colour when saved, medium grey when not.
                Drawable tint = DrawableTint.tintDrawable(getMptActivity(), saveImage.getDrawable(), getResources().getColor(
                        isArchived ? R.color.accent_color : R.color.medium_grey
                ));

                saveImage.setImageDrawable(tint);
            }

            // The stored state overwrites the item's read flag, and the save button toggles from
            // that flag, so the icon and the toggle start from what is in storage.
            if (article != null)
                article.setRead(isArchived);
        }

        // loader reset
        @Override
        public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {

        }
    };

    private void startLoader() {
        // restartLoader drops any earlier load under this id and loads again, which is what a
        // retry needs.
        getMptActivity().getSupportLoaderManager().restartLoader((int) itemId, Bundle.EMPTY, articleLoaderCallbacks);
    }

    /**
     * Hides the progress bar and the placeholder and shows the empty layout.
     */
    private void showNullState() {
        progressBar.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);

        // The menu is rebuilt so it reflects that no item is shown.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Related items
    ///////////////////////////////////////////////////////////////////////////
    private void refreshRelated() {
        // Asks the hosting activity, which must implement ReadingItemsProvider, for items related
        // to this id and the strategy type. The same list is then given to both the item and the
        // strategy.
        if (article == null) return;

        ArrayList<NewsItem> relatedItems = ((ReadingItemsProvider) getMptActivity()).getItems(itemId, strategy.getStrategyType());
        article.setRelatedItems(relatedItems);
        if (strategy != null)
            strategy.setRelatedItems(relatedItems);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle & Event part
    ///////////////////////////////////////////////////////////////////////////
    public static ReadingFragment newInstance(long itemId) {
        // Builds the subclass with the id stored as the "itemId" argument, so the id survives
        // fragment re-creation.
        return ReadingFragmentInjected.builder().setItemId(itemId).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before the item loads there is nothing to resume and the queue listener is not added;
        // onStop skips removal in the same case.
        if (strategy == null) return;

        strategy.resume();
        // Added here and removed in onStop, so queue changes rebuild the menu only while the
        // fragment is started.
        PlaybackQueue2.getInstance().addListener(ttsListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (strategy == null) return;

        strategy.pause();
        PlaybackQueue2.getInstance().removeListener(ttsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing to stop if no strategy was ever chosen.
        if (strategy == null) return;

        strategy.stop();
    }

    // activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with a result of -1 (RESULT_OK) is handled. A missing status or id
        // extra reads as 0, and a status of 0 or a result for another item is ignored.
        if (requestCode == 100 && -1 == resultCode) {
            int status = data.getIntExtra("RESULT_POST_TEST_STATUS", 0);
            long id = data.getLongExtra("RESULT_ARTICLE_ID", 0);
            if (id != itemId || status == 0)
                return;

            // Status 2 also shows a toast. Any nonzero status is stored on the item as its count
            // and passed to the strategy.
            if (status == 2)
                Toast.makeText(getActivity(), R.string.post_test_acquired, Toast.LENGTH_LONG).show();

            article.setItemCount(status);
            strategy.setPostTestStatus(status);
        }
    }

    // fragment created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Both flags are read from resources once per creation.
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        isTabletLayout = getResources().getBoolean(R.bool.is_tablet_layout);
    }

    // options menu created
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() == null) return;

        ReadingActivity activity = (ReadingActivity) getActivity();

        // Playlist entries may show only when the item is loaded, the media browser is connected
        // and the type is 1; which of the two shows is settled further down.
        boolean canPlayShit = false;
        if (article != null && activity.isMediaBrowserConnected()) {
            canPlayShit = true;
        }

        App app = ServiceLocator.getApp();
        MenuItem addPlaylist = menu.findItem(R.id.menu_add_playlist);
        addPlaylist.setVisible(canPlayShit && article.getItemType() == 1);
        MenuItem removePlaylist = menu.findItem(R.id.menu_remove_playlist);
        removePlaylist.setVisible(canPlayShit && article.getItemType() == 1);

        // Ids below 500000 get the comments entry. Tapping it passes false to setCommentsVisible
        // and logs the tap, and the count is filled in once the item has loaded.
        boolean canSeeComment = itemId < 500000;
        MenuItem comments = menu.findItem(R.id.menu_comments);
        comments.setVisible(canSeeComment);
        if (canSeeComment) {
            View actionView = menu.findItem(R.id.menu_comments).getActionView();
            TextView commentsCount = (TextView) actionView.findViewById(R.id.comments_count);

            actionView.findViewById(R.id.comment_action_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (strategy != null) {
                        strategy.setCommentsVisible(false);
                        ServiceLocator.getAnalytics().trackToolbarComments(itemId);
                    }
                }
            });

            if (article != null)
                commentsCount.setText(String.valueOf(article.getCommentCount()));
        }

        // The icon is looked up again on every menu build, so the cursor callback tints the icon
        // of the latest menu.
        View saveLayout = menu.findItem(R.id.menu_save).getActionView();
        saveImage = (ImageView) saveLayout.findViewById(R.id.action_save_image);

        // Attach Click Listener
        saveLayout.findViewById(R.id.save_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article != null) {
                    // Toggles from the item's current flag, which the cursor query keeps in line
                    // with storage, then stores the new state and toasts it.
                    boolean newState = !article.isRead();
                    article.setRead(newState);
                    setSaved(newState);
                    ServiceLocator.getAnalytics().trackToolbarSave(itemId, newState);
                }
            }
        });

        // Accent colour when the loaded item is flagged read, grey otherwise, including before the
        // item loads; the cursor query started below may recolour it.
        final Drawable tintDrawable = DrawableTint.tintDrawable(getMptActivity(), article != null ? saveImage.getDrawable() : saveImage.getDrawable(), article != null ? article.isRead() ?
                getResources().getColor(R.color.accent_color) : getResources().getColor(R.color.medium_grey) : getResources().getColor(R.color.medium_grey)
        );
        saveImage.setImageDrawable(tintDrawable);

        if (article != null) {
            // refresh save icon state
            getLoaderManager().restartLoader(78, Bundle.EMPTY, cursorLoaderCallbacks);

            // If the strategy reports the item as not saved, an UpdatedAtHolder for this id is
            // posted on the app bus; this is the event type onArticleRead listens for.
            if (strategy != null && !strategy.isSaved()) {
                app.post(new UpdatedAtHolder(itemId));
            }

            // show unread new feature modal
            if (NewFeatureDialog.Companion.shouldShow(article.getTbId())) {
                ServiceLocator.getAnalytics().trackNewFeatureDialog();
                new NewFeatureDialog().show(getFragmentManager(), null);
            }

            // show add or remove depending on whether the item is queued
            if (addPlaylist.isVisible()) {
                // Only when the playlist entries are allowed: shows remove if the id is already
                // queued, and add otherwise.
                boolean inQueue = PlaybackQueue2.getInstance().hasItem(String.valueOf(itemId));
                addPlaylist.setVisible(!inQueue);
                removePlaylist.setVisible(inQueue);
            }

            // set title
            if (isTablet) {
                // Only on tablets, and only for types 1, 9, 4 and 3, is the title set; other types
                // keep the current title.
                switch (article.getItemType()) {
                    case 1:
                    case 9:
                        activity.setTitle(article.getTopCat().toUpperCase());
                        break;
                    case 4:
                        activity.setTitle(R.string.survey_title);
                        break;
                    case 3:
                        activity.setTitle(R.string.quiz_title);
                        break;
                }
            }

            if (strategy != null) {
                strategy.show();

                // A selected id equal to this item resumes video once, then resets the selection
                // to 0 so later menu rebuilds do not resume it again.
                if (activity.getSelectedId() == itemId) {
                    strategy.resumeVideo();
                    activity.setSelectedId(0);
                }
            }

            // track the item view
            if (!TextUtil.isEmptyText(article.getLink())) {
                // Falls back to the item's top category when the content key is null, empty or
                // starts with a brace.
                String contentKey = activity.getContentKey();
                if (contentKey == null || contentKey.length() == 0 || contentKey.startsWith("{"))
                    contentKey = article.getTopCat();

                ServiceLocator.getAnalytics().trackPageView(article.getLink(), contentKey);
            }
        }
    }

    /**
     * Records the change for this id and type, starts a save sync command, and then shows a toast.
     * The subclass runs this on a background task and posts the toast back to the UI thread.
     */
    void setSaved(boolean archived) {
        SavedTransactionDao dao = new SavedTransactionDao();
        dao.saveTransaction(itemId, article.getItemType(), archived);
        new SaveItemsCommand().start();
        showSaveToast(archived);
    }

    // options item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true even when no item is loaded, so the click is consumed without sharing.
        if (item.getItemId() == R.id.menu_share) {
            if (article != null) {
                IntentHelper.INSTANCE.shareText(getMptActivity(), article.getTitle(), article.getLink(), article.getTopCat());
                ServiceLocator.getAnalytics().trackToolbarShare(itemId);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void reload() {
        showLoading();
    }

    /**
     * Shows only the progress bar and restarts the item loader. The subclass calls this once the
     * views are bound, and again on retry.
     */
    void showLoading() {
        nullLayout.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        startLoader();
    }

    public int getArticleType() {
        // Returns 0 before an item has loaded.
        return article == null ? 0 : article.getItemType();
    }

    void markArticleRead() {
        // Marks the id read in the item store; the subclass runs this on a background task.
        new ItemListStore().markRead(itemId);
    }

    void attachStrategyView() {
        // A null view from the strategy leaves the progress state on screen.
        View strategyView = strategy.createView(placeholder);

        if (strategyView != null) {
            showView(strategyView);
        }
    }

    @Override
    public String getScreenName() {
        return "ReadingFragment";
    }

    void showView(View strategyView) {
        // Returns when the views are already unbound, as they are after onDestroyView.
        if (placeholder == null) return;

        placeholder.removeAllViews();
        placeholder.addView(strategyView);
        progressBar.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        placeholder.setVisibility(View.VISIBLE);
        // show also runs on each menu build, so a strategy can be shown more than once.
        strategy.show();
    }

    void showSaveToast(boolean archived) {
        // Short toast whose text depends on whether the item was saved or removed.
        Toast.makeText(getContext(), archived ? R.string.reading_article_saved : R.string.reading_article_unsaved, Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Navigation between pager part
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Autoplay is turned back on only for the page the pager marked visible; onPause turns it
        // off for the same page.
        if (strategy != null && userVisible) {
            strategy.setAutoplay(true);
        }
    }

    // user visibility hint changed
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is always recorded. It is applied now only when isAdded() is true and a strategy
        // exists.
        userVisible = isVisibleToUser;

        // Before the fragment is added or a strategy exists the flag is only stored;
        // onLoadFinished and onResume apply it later.
        if (!isAdded() || strategy == null)
            return;

        strategy.setAutoplay(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (strategy != null && userVisible) {
            strategy.setAutoplay(false);
        }
    }

    /**
     * Each bus event carries an id in a differently named field, and every handler here except
     * onTextSizeChanged acts only when that value equals this item's id. This lets every page in
     * the pager receive the same events.
     */
    @com.squareup.otto.Subscribe
    public void onArticleRead(UpdatedAtHolder holder) {
        // mark the item read once the strategy reports it
        if (itemId == holder.getUpdatedAt() && strategy.isRead()) {
            markArticleRead();
        }
    }

    /**
     * The matching page dismisses its recommendation, passing true to the strategy.
     */
    @com.squareup.otto.Subscribe
    public void onClosePopupRecommendation(CreatedAtHolder holder) {
        if (strategy == null) return;

        if (itemId == holder.getCreatedAt()) {
            strategy.dismissRecommendation(true);
        }
    }

    /**
     * A sequence number equal to this item's id resumes its video.
     */
    @com.squareup.otto.Subscribe
    public void onPlayVideo(SequenceHolder sequenceHolder) {
        if (strategy == null || sequenceHolder.getSequenceNumber() != itemId)
            return;

        strategy.resumeVideo();
    }

    /**
     * An offset equal to this item's id shows the strategy's popup recommendation.
     */
    @com.squareup.otto.Subscribe
    public void onPopupRecommendation(OffsetHolder offsetHolder) {
        if (strategy == null) return;

        if (itemId == offsetHolder.getOffset()) {
            strategy.showPopupRecommendation();
        }
    }

    /**
     * Opens the info dialog with the item and the strategy's current text size.
     */
    @com.squareup.otto.Subscribe
    public void onReadCme(LastSeenHolder lastSeenHolder) {
        if (strategy == null || lastSeenHolder.getLastSeen() != itemId)
            return;

        CmeInfoDialogFragment.newInstance(article, strategy.getTextSize()).show(getFragmentManager(), CmeInfoDialogFragment.TAG);
    }

    /**
     * Has no id check, so every page with a strategy follows a text size change.
     */
    @com.squareup.otto.Subscribe
    public void onTextSizeChanged(StatusCode statusCode) {
        if (strategy == null) return;
        strategy.setTextSize(statusCode.getCode());
    }
}
