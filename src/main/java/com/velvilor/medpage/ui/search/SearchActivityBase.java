/*
 * Runs the search screen: it takes a term, shows matching items from a local store, and reports a
 * remote search as it finishes. startSearch clears and refills one local channel through
 * loadSearchResults, then starts a RemoteSearchCommand. A CursorLoader watches that channel's rows
 * sorted by score, and each finished load refreshes the adapter and the status and empty views.
 * The remote outcome arrives through the Otto-subscribed onSearchResult. The shared remoteLoaded
 * flag decides the status wording, whether the spinner shows and whether an empty result counts as
 * final. Submitting a new term relaunches the activity, and onNewIntent then applies the term and
 * searches again.
 */
package com.velvilor.medpage.ui.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.SearchTermRepository;
import com.velvilor.medpage.model.PagedSearchModel;
import com.velvilor.medpage.mvp.autocomplete.BoldPrefixAdapter;
import com.velvilor.medpage.provider.ChannelItemDao;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.LocalSearchIndex;
import com.velvilor.medpage.sync.command.RemoteSearchCommand;
import com.velvilor.medpage.ui.MedPageActivity;
import com.velvilor.medpage.utils.TextUtil;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class SearchActivityBase
    extends MedPageActivity
{

    /**
     * False while a remote search is pending, true once a result event arrived or when no search
     * is running; the subclass saves and restores it, and onCreate uses it to decide whether the
     * adapter starts with a loading row.
     */
    boolean remoteLoaded;
    /**
     * Last status text shown; kept only so the subclass can put it into the saved instance state.
     */
    String statusText;
    /**
     * An empty string means no search; the subclass fills it from the "searchTerm" extra before
     * this class's onCreate runs.
     */
    String searchTerm = "";
    private ViewGroup emptyGroup;
    private SearchResultsAdapter resultsAdapter;
    private TextView searchStatus;
    private TextView emptyTitle;
    private ProgressBar progressBar;
    private AutoCompleteTextView searchEditText;
    private ChannelItemDao searchLoader;
    private LocalSearchIndex searchService;
    private BoldPrefixAdapter suggestionAdapter;
    private SearchTermRepository dbHelper;
    /**
     * Loader callbacks for the result list; every callback touches resultsAdapter, so the loader
     * must not start before onCreate creates the adapter.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only rows of channel 70007 are loaded, highest score first; the selection is written
            // inline, so no selection arguments are passed.
            String selection = "channelId=70007";
            String sort = "score DESC";
            return new CursorLoader(SearchActivityBase.this, ItemListStore.orderedItemsUri, null, selection, null, sort);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            resultsAdapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, Cursor data) {
            // A null cursor leaves the adapter and the views as they were.
            if (data == null) {
                return;
            }
            resultsAdapter.changeCursor(data);
            // With no term, the not-started state wins even if the channel still holds rows.
            if (TextUtil.isEmptyText((CharSequence) searchTerm)) {
                showNotStarted();
            } else {
                // "No items found" is shown only after the remote search finished; while it is
                // pending, zero local rows still read as "found 0 locally" and the spinner stays
                // visible.
                if (remoteLoaded && data.getCount() == 0) {
                    showNoResults();
                    showStatus(getString(R.string.search_no_items_found));
                } else {
                    hideEmptyState();
                    int resId = (remoteLoaded)
                            ? R.string.search_found_n_items
                            : R.string.search_found_n_items_localy;
                    showStatus(String.format(getString(resId), data.getCount()));
                }
            }
        }

    };

    public static void start(Context context, String searchTerm) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        SearchActivity_.intentBuilder(context).setSearchTerm(searchTerm).flags(335544320).start();
    }

    /**
     * Sets the term and edit text, then the toolbar title: for an empty term the generic search
     * title, otherwise the result title formatted with the term. Passing false to setText keeps
     * the suggestion dropdown from filtering and opening.
     */
    private void applySearchTerm(String newTerm) {
        this.searchTerm = newTerm;
        searchEditText.setText(newTerm, false);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        String title = (TextUtil.isEmptyText((CharSequence) searchTerm)) ? getString(R.string.drawer_search) : String.format(Locale.US, getString(R.string.items_list_search_result), searchTerm);
        actionBar.setTitle(title);
    }

    /**
     * Spinner visibility follows remoteLoaded, so callers that set it again afterwards
     * (showNoResults, showNotStarted) override this.
     */
    private void showStatus(String status) {
        statusText = status;
        searchStatus.setText(statusText);
        progressBar.setVisibility(remoteLoaded ? View.GONE : View.VISIBLE);
    }

    /**
     * Order matters: the loading row and the cleared remoteLoaded flag must be in place before the
     * local load and the remote request start, so early loader callbacks report a local,
     * still-pending result.
     */
    private void startSearch() {
        if (TextUtil.isEmptyText((CharSequence) searchTerm)) {
            return;
        }
        resultsAdapter.showLoading();
        remoteLoaded = false;
        loadSearchResults();
        fetchSearchData();
    }

    /**
     * The spinner state is shown only when nothing is listed yet, so earlier rows stay visible
     * during a new search. The term is written to preferences before the command starts, and the
     * command itself gets no arguments here.
     */
    private void fetchSearchData() {
        if (resultsAdapter.getItemCount() == 0) {
            showInProgress();
        }
        ServiceLocator.getPreferences()
                .edit()
                .setSearchTerm(searchTerm)
                .apply();
        new RemoteSearchCommand().start();
        // Without a remote search the result is reported at once
        if (!ServiceLocator.getApp().isOnline()) {
            onSearchResult(new PagedSearchModel());
        }
    }

    private void hideEmptyState() {
        emptyGroup.setVisibility(View.GONE);
    }

    private void showNoResults() {
        showStatus(getString(R.string.search_no_items_found));
        emptyTitle.setText(R.string.search_result_empty);
        emptyGroup.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Setting remoteLoaded here makes showStatus hide the spinner and marks the screen as settled.
     */
    private void showNotStarted() {
        resultsAdapter.hideLoading();
        remoteLoaded = true;
        showStatus(getString(R.string.search_not_started));
        emptyTitle.setText(R.string.search_not_started);
        emptyGroup.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showInProgress() {
        showStatus(getString(R.string.search_in_progress));
        emptyGroup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the remote search as done and refreshes the title, which onSearchResult may have
     * changed. Once hideLoading has run, the item count is just the cursor rows, so page 0 with
     * zero rows shows the no-results view; later pages never do.
     */
    public void onResultCount(int pageIndex) {
        resultsAdapter.hideLoading();
        remoteLoaded = true;
        applySearchTerm(searchTerm);
        if (pageIndex == 0 && resultsAdapter.getItemCount() == 0) {
            showNoResults();
        }
    }

    @Override
    public String getScreenTitle() {
        return "SearchActivity";
    }

    /**
     * Clears the channel and queues local matches for the current term; the subclass overrides
     * this to run it on a background executor.
     */
    void loadSearchResults(){
        searchLoader.clearChannel();
        searchService.queueSearchResults(searchTerm);
    }

    /**
     * Fields and views are bound before the listeners and loader that use them. The search starts
     * only on a fresh launch; after recreation the loader reconnects and the restored remoteLoaded
     * decides whether the loading row shows.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_search);

        ServiceLocator.getAnalytics()
                .setScreen(this, "SearchActivity", "SearchActivity");

        searchLoader = new ChannelItemDao();
        searchService = new LocalSearchIndex();
        emptyGroup = (ViewGroup) findViewById(R.id.empty_group);
        emptyTitle = (TextView) emptyGroup.findViewById(R.id.empty_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        searchStatus = (TextView) findViewById(R.id.search_status);
        searchEditText = (AutoCompleteTextView) findViewById(R.id.search_edit_text);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbar);

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        dbHelper = new SearchTermRepository();

        suggestionAdapter = new BoldPrefixAdapter(this);

        searchEditText.setAdapter(suggestionAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                suggestionAdapter.updateFilter(s.toString());

            }
        });

        // The keyboard is always hidden. An empty or unchanged term returns false and nothing is
        // relaunched; a new term restarts the screen through start.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                final String searchTerm = v.getText().toString().trim();

                if (TextUtils.isEmpty(searchTerm)) {
                    return false;
                }
                if (searchTerm.equals(SearchActivityBase.this.searchTerm)) {
                    return false;
                }

                SearchActivityBase.start(SearchActivityBase.this, searchTerm);

                return true;
            }
        });

        applySearchTerm(searchTerm);
        searchEditText.setThreshold(0);

        // The loading row starts visible only while a remote search is still pending.
        this.resultsAdapter = new SearchResultsAdapter(this, !remoteLoaded);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(resultsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getSupportLoaderManager().initLoader(173, android.os.Bundle.EMPTY, loaderCallbacks);

        if (savedState == null) {
            startSearch();
        }

    }

    /**
     * A relaunch that reaches an existing instance lands here: the in-progress state is shown
     * first, then the term from the new intent is applied and searched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showInProgress();
        applySearchTerm(intent.getStringExtra("searchTerm"));
        startSearch();
    }

    /**
     * Only pages after the first replace the term with the query carried by the result; page 0
     * keeps the current term.
     */
    @Subscribe
    public void onSearchResult(PagedSearchModel result) {
        if (result.getPageIndex() > 0) {
            searchTerm = result.getQuery();
        }
        onResultCount(result.getPageIndex());
    }
}
