/*
 * Shows one reading-room category: a header, a page of abstracts, reviewers, critiques, trending
 * items, ads, a survey and disclaimers, with tabs for subcategories. initialize starts two cursor
 * loaders keyed by topcatId. The category loader parses the stored JSON into a TopCategory,
 * derives page sizes, and calls showContent and populateItems; the channel loader adds a survey
 * row built from the first matching item. populateItems adds rows to the RowAdapter under fixed
 * numeric ids for each block, reading the section for the selected tab. Load-more events either
 * show more of the items already stored or start a ReadingRoomMoreCommand to fetch them, and tap
 * events open ReadingActivity with the ids of the listed items.
 */
package com.velvilor.medpage.ui.readingroom;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.events.AuthorHolder;
import com.velvilor.medpage.events.LabelHolder;
import com.velvilor.medpage.events.ReadFlag;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.ReadingRoomDao;
import com.velvilor.medpage.database.mapper.ItemMapper;
import com.velvilor.medpage.sync.command.ReadingRoomCommand;
import com.velvilor.medpage.sync.command.ReadingRoomMoreCommand;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.rows.AdRow;
import com.velvilor.medpage.ui.rows.ArticleRow;
import com.velvilor.medpage.ui.rows.CritiqueRow;
import com.velvilor.medpage.ui.rows.DisclaimerRow;
import com.velvilor.medpage.ui.rows.HeaderRow;
import com.velvilor.medpage.ui.rows.LoadMoreRow;
import com.velvilor.medpage.ui.rows.ReviewedByRow;
import com.velvilor.medpage.ui.rows.ReviewerRow;
import com.velvilor.medpage.ui.rows.RowAdapter;
import com.velvilor.medpage.ui.rows.SurveyRow;
import com.velvilor.medpage.ui.rows.TrendingRow;
import com.velvilor.medpage.utils.TextUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReadingRoomContentFragment extends MedPageFragment {
  private static final int TOPCAT_ARTICLES_ID = 123;
  private static final int TOPCAT_TXT_ID = 12;

  /**
   * Bundle keys used to save and restore the tab, the shown counts and the title across
   * recreation.
   */
  static final String KEY_SUBCAT = "subcatPos";
  static final String KEY_ABS_LOADED = "loadedAbsCount";
  static final String KEY_CRIT_LOADED = "loadedCritiqueCount";
  static final String KEY_FRAGMENT_TITLE = "fragmentTitle";

  /**
   * Adapter ids of the two load-more rows; populateItems adds or removes these rows by id.
   */
  private static final int LOAD_ABS_ID = 999;
  private static final int LOAD_CRITIQUE_ID = 1999;

  AppBarLayout appBar;
  ViewGroup subcatsView;
  TabLayout tabLayout;
  RecyclerView recyclerView;
  TextView errorText;
  TextView headerTitle;
  ImageView headerLogo;

  int topcatId;
  /**
   * Tab index: 0 is the top category itself, and n of 1 or more selects content.subCats.get(n -
   * 1).
   */
  int subcatPosition = 0;
  /**
   * Number of abstracts and critiques currently shown; 0 means not yet set, so the category loader
   * fills in the first page size.
   */
  int loadedAbsCount = 0;
  int loadedCritiqueCount = 0;
  String fragmentTitle;
  /**
   * Page sizes from the category row: the *MoreCount values are added per load-more request, and
   * the *Count values are the first page.
   */
  private int abstractMoreCount;
  private int critiqueMoreCount;
  private int abstractCount;
  private int critiqueCount;
  private TopCategory content;
  private String reviewerDisclaimer;
  private RowAdapter adapter;
  private int gridColumnCount;

  private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      // Reselecting the current tab is ignored; a new tab rebuilds the sections starting from the
      // first page.
      if (subcatPosition != tab.getPosition()) {
        subcatPosition = tab.getPosition();
        populateItems(true);
      }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
  };

  private LoaderManager.LoaderCallbacks<Cursor> channelLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Channel ids are offset from the category id, e.g. topcatId 5 selects channelId 90005.
      String[] selectionArgs = new String[]{String.valueOf(90000 +
          topcatId)};
      return new CursorLoader(getActivity(), ItemListStore.orderedItemsUri, null,
          "channelId=?", selectionArgs, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      // Only the first item is used, as a survey row under id 2100; a null or empty cursor adds
      // nothing.
      if (data != null && data.moveToFirst()) {
        final NewsItem newsItem = new ItemMapper().fromCursor(data);

        adapter.addRow(new SurveyRow(newsItem), 2100);
      }
    }
  };

  private LoaderManager.LoaderCallbacks<Cursor> categoryLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      String[] selectionArgs = new String[]{String.valueOf(topcatId)};
      return new CursorLoader(getActivity(), ReadingRoomDao.readingRoomUri,
          null, "categoryId=?", selectionArgs, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      // With no row for this category there is nothing to show yet, and the loading state stays.
      if (!data.moveToFirst()) {
        return;
      }

      // A title restored from saved state wins over the one in the row.
      if (TextUtil.isEmptyText(fragmentTitle)) {
        fragmentTitle = data.getString(data.getColumnIndex("topcatTitle"));
      }

      abstractMoreCount = data.getInt(data.getColumnIndex("abstractMoreCount"));
      critiqueMoreCount = data.getInt(data.getColumnIndex("critiqueMoreCount"));
      abstractCount = data.getInt(data.getColumnIndex("abstractCount"));
      critiqueCount = data.getInt(data.getColumnIndex("critiqueCount"));
      final String title = data.getString(data.getColumnIndex("title"));

      // In a grid, page sizes are rounded with roundUpToMultiple and the first page is one less
      // than a load-more step, e.g. an abstractMoreCount of 10 becomes 12 and abstractCount
      // becomes 11.
      if (gridColumnCount > 1) {
        abstractMoreCount = roundUpToMultiple(abstractMoreCount, 6);
        critiqueMoreCount = roundUpToMultiple(critiqueMoreCount, 6);
        abstractCount = abstractMoreCount - 1;
        critiqueCount = critiqueMoreCount - 1;
      }

      // Set only on the first load; counts restored from saved state, or raised by load-more, are
      // kept when the loader delivers again.
      if (loadedAbsCount == 0) {
        loadedAbsCount = abstractCount;
        loadedCritiqueCount = critiqueCount;
      }

      // The content column holds JSON parsed with the shared Gson instance; populateItems and
      // showContent both return early while content is null.
      content = ServiceLocator.getGson().fromJson(data.getString(data.getColumnIndex("content")),
          TopCategory.class);
      reviewerDisclaimer = data.getString(data.getColumnIndex("reviewerDisclaimer"));
      String disclaimer = data.getString(data.getColumnIndex("disclaimer"));

      if (!TextUtil.isEmptyText(disclaimer)) {
        // Added under id 2200 only if absent, so repeated loads do not duplicate it.
        adapter.addRowIfAbsent(new DisclaimerRow(disclaimer, 2200), 2200);
      }

      // showContent runs before populateItems so the list is visible and the tabs exist; on later
      // loads it returns at once.
      showContent();

      populateItems(false);

      ServiceLocator.getAnalytics().trackPageView(title, fragmentTitle);
    }
  };

  public static ReadingRoomContentFragment newInstance(int topcatId) {
    // Builds the ReadingRoomFragment subclass with topcatId stored in its arguments.
    return ReadingRoomFragment.builder()
        .withTopcatId(topcatId)
        .build();
  }

  private void setupRecyclerView(int numColumns) {
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    RecyclerView.LayoutManager layoutManager;
    // One column uses a plain list; more columns use a grid in which adapter.getSpanSize decides
    // how many columns each row covers.
    if (numColumns == 1) {
      layoutManager = new LinearLayoutManager(getContext());
    } else {
      GridLayoutManager gridLayout = new GridLayoutManager(getContext(), numColumns);
      gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return adapter.getSpanSize(position);
        }
      });
      layoutManager = gridLayout;
    }
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }


  @Override
  public void onStart() {
    super.onStart();
    // The tab listener is attached only while the fragment is started, and onStop removes it
    // before super.onStop.
    tabLayout.addOnTabSelectedListener(tabSelectedListener);

  }

  @Override
  public void onStop() {
    tabLayout.removeOnTabSelectedListener(tabSelectedListener);

    super.onStop();
  }

  /**
   * Adds the rows for the selected tab's sections. With showTrendingOnly true, as on a tab change,
   * it first clears the sections, resets the shown counts to the first page sizes, and skips the
   * trending block. With false it keeps the current counts and also adds the trending rows.
   */
  private void populateItems(boolean showTrendingOnly) {
    if (content == null) {
      return;
    }

    //determine which section we should show
    TopCategory.SectionsContainer sections = getSelectedSection();

    // The ad query uses the subcategory's rewriteCategory, or null on the top category tab.
    String subcatKey = subcatPosition > 0 ? content.subCats.get(subcatPosition - 1)
        .rewriteCategory : null;
    String query = TextUtil.buildSlugPath(content.adZones, subcatKey);
    adapter.setQuery(query);

    if (showTrendingOnly) {
      adapter.clearSections();
      loadedAbsCount = abstractCount;
      loadedCritiqueCount = critiqueCount;
    }

    int position;
    int highestItemId = 2;
    // The abstract header always takes its title from the top-level sections, even on a
    // subcategory tab.
    adapter.addRowIfAbsent(new HeaderRow(content.sections.abstractSection.title, 1), 1);

    // If the server reports no more items and every stored item fits in the shown count, the count
    // is clamped to the stored size and the load-more row is removed. For example, 8 items with 12
    // allowed leaves 8 shown and no button. Otherwise the button is kept or added.
    if (!sections.abstractSection.hasMore && sections.abstractSection.items.size() <= loadedAbsCount) {
      loadedAbsCount = sections.abstractSection.items.size();
      adapter.removeRow(LOAD_ABS_ID);
    } else {
      //load more abstract
      adapter.addRowIfAbsent(new LoadMoreRow(getString(R.string.rr_load_more_abstracts),
          true, LOAD_ABS_ID), LOAD_ABS_ID);
    }

    //abstract section
    for (int x = 0; x < loadedAbsCount && x < sections.abstractSection.items.size(); x++) {
      TopCategory.JournalArticle score = sections.abstractSection.items.get(x);
      // Article rows use consecutive ids from 2; an inserted ad takes the next id, so the articles
      // after it shift by one.
      position = highestItemId;
      adapter.addRow(new ArticleRow(score, position), position);
      highestItemId++;

      //add ad after two rows
      if (gridColumnCount > 1 && x == (gridColumnCount * 2) - 2) {
        adapter.addRowIfAbsent(new AdRow(highestItemId), highestItemId);
        highestItemId++;
      }
    }

    //load more critiques
    if (!sections.critiques.hasMore && sections.critiques.items.size() <= loadedCritiqueCount) {
      loadedCritiqueCount = sections.critiques.items.size();
      adapter.removeRow(LOAD_CRITIQUE_ID);
    } else {
      adapter.addRowIfAbsent(new LoadMoreRow(getString(R.string.rr_load_more_critiques),
          false, LOAD_CRITIQUE_ID), LOAD_CRITIQUE_ID);
    }

    //critiques
    adapter.addRowIfAbsent(new HeaderRow(content.sections.critiques.title, 1000), 1000);

    //add reviewers if any
    List<TopCategory.Reviewer> reviewers = getSelectedExtras();
    // Reviewers take ids from 1002 upward, between the ReviewedByRow at 1001 and the reviewer
    // disclaimer at 1009.
    if (reviewers != null && reviewers.size() > 0) {
      adapter.addRowIfAbsent(new ReviewedByRow(), 1001);
      position = 1002;
      for (int x = 0; x < reviewers.size(); x++) {
        TopCategory.Reviewer reviewer = reviewers.get(x);
        adapter.addRow(new ReviewerRow(reviewer, position), position);
        position++;
      }

      // A missing reviewer disclaimer is shown as empty text, so the DisclaimerRow is still added.
      if (reviewerDisclaimer == null) {
        reviewerDisclaimer = "";
      }

      adapter.addRowIfAbsent(new DisclaimerRow(reviewerDisclaimer, 1009), 1009);
    }

    // Critique rows start at id 1010.
    position = 1010;
    for (int x = 0; x < loadedCritiqueCount && x < sections.critiques.items.size(); x++) {
      TopCategory.ArticleSummary summary = sections.critiques.items.get(x);
      adapter.addRow(new CritiqueRow(summary, position), position);
      position++;

      // One ad among the critiques: after the second critique in a single column, or after
      // critique index columns - 1 in a grid, e.g. after the third with 3 columns.
      if ((x == 1 && gridColumnCount == 1) ||
          (gridColumnCount > 1 && x == gridColumnCount - 1)) {
        adapter.addRowIfAbsent(new AdRow(position), position);
        position++;
      }
    }

    //trending
    if (!showTrendingOnly) {
      // The trending header, the trending row and the grid-only ad use fixed ids 2005 to 2007.
      adapter.addRowIfAbsent(new HeaderRow(content.sections.trending.title, 2005), 2005);
      adapter.addRow(new TrendingRow(content.sections.trending.items, 2006), 2006);

      if (gridColumnCount > 1) {
        adapter.addRowIfAbsent(new AdRow(2007), 2007);
      }
    }
  }

  /**
   * Key sent with load-more requests: empty for the top category, otherwise the selected
   * subcategory's categoryId.
   */
  private String getSubcatKey() {
    if (subcatPosition == 0) {
      return "";
    }

    return content.subCats.get(subcatPosition - 1).categoryId;
  }

  /**
   * This method and getSelectedExtras both map tab 0 to the top category and tab n to
   * subCats.get(n - 1).
   */
  private TopCategory.SectionsContainer getSelectedSection() {
    if (subcatPosition == 0) {
      return content.sections;
    }

    return content.subCats.get(subcatPosition - 1).sections;
  }

  private List<TopCategory.Reviewer> getSelectedExtras() {
    if (subcatPosition == 0) {
      return content.reviewers;
    } else {
      return content.subCats.get(subcatPosition - 1).reviewers;
    }
  }

  /**
   * Called once the view fields are bound. It shows the loading text, starts both loaders, builds
   * the adapter and the list for the configured column count, and starts a ReadingRoomCommand for
   * topcatId.
   */
  void initialize() {
    showLoading();

    getLoaderManager().initLoader(TOPCAT_ARTICLES_ID, Bundle.EMPTY, channelLoaderCallbacks);
    getLoaderManager().initLoader(TOPCAT_TXT_ID, Bundle.EMPTY, categoryLoaderCallbacks);

    adapter = new RowAdapter(getContext());
    gridColumnCount = getResources().getInteger(R.integer.grid_column_count);
    setupRecyclerView(gridColumnCount);

    (new ReadingRoomCommand(topcatId)).start();
  }

  private void showLoading() {
    errorText.setText(R.string.loading_text);
    errorText.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    subcatsView.setVisibility(View.GONE);
  }

  private void showContent() {
    // The body runs at most once per view: afterwards the list is visible and later calls return
    // here.
    if (content == null || recyclerView.getVisibility() == View.VISIBLE) {
      return;
    }

    headerTitle.setText(content.landingPageTitle);
    getActivity().setTitle(fragmentTitle);

    // The header logo is loaded only when toPngName yields a URL.
    String logoUrl = TextUtil.toPngName(content.landingPageImageUrl);
    if (logoUrl != null) {
      ServiceLocator.getPicasso().load(logoUrl).into(headerLogo);
    }

    errorText.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    boolean hasSubCategories = content.subCats != null && content.subCats.size() > 0;
    subcatsView.setVisibility(hasSubCategories ? View.VISIBLE : View.GONE);

    // Tabs are appended only while the layout holds exactly one tab, so the subcategory tabs are
    // not added twice.
    if (hasSubCategories && tabLayout.getTabCount() == 1) {
      for (TopCategory.SubCategory subCategory : content.subCats) {
        tabLayout.addTab(tabLayout.newTab().setText(subCategory.categoryTitle));
      }
    }
  }

  /**
   * Returns the larger of value and multiple if multiple divides it; otherwise it retries with
   * multiple doubled. With 6: 4 gives 6, 12 gives 12, 10 tries 6 then 12 and gives 12, and 13
   * tries 6, 12 and 24 and gives 24.
   */
  private int roundUpToMultiple(int value, int multiple) {
    int greater = Math.max(value, multiple);
    if (greater % multiple == 0)
      return greater;

    return roundUpToMultiple(value, multiple * 2);
  }

  @Override
  public String getScreenName() {
    return "ReadingRoomFragment";
  }

  @Subscribe
  public void onAbstractSelectedEvent(LabelHolder labelHolder) {
    // The label carries the item id as text, and Long.valueOf throws NumberFormatException if it
    // is not a number. The reader is given every article id from the adapter along with the tapped
    // one.
    long itemId = Long.valueOf(labelHolder.getLabel());
    ArrayList<Long> itemList = adapter.getArticleIds();
    ReadingActivity.startWithItems(getContext(), itemList, itemId, adapter.requestFeed(true));
  }

  @Subscribe
  public void onCritiqueSelectedEvent(AuthorHolder authorHolder) {
    long itemId = Long.valueOf(authorHolder.getAuthor());
    ArrayList<Long> itemList = adapter.getCritiqueIds();

    ReadingActivity.startWithItems(getContext(), itemList, itemId, adapter.requestFeed(false));
  }

  @Subscribe
  public void onLoadMore(ReadFlag readFlag) {
    // The flag picks the section: true for abstracts, false for critiques.
    boolean showing = readFlag.isRead();
    TopCategory.SectionsContainer sectionsContainer = getSelectedSection();
    int numLoaded = showing ? loadedAbsCount : loadedCritiqueCount;
    int delta = showing ? abstractMoreCount : critiqueMoreCount;
    int arraySize = (showing ? sectionsContainer.abstractSection
        .items : sectionsContainer.critiques.items).size();
    // Negative when the stored items cannot fill the next page, e.g. 20 stored, 18 shown and a
    // step of 6 gives -4.
    int diff = arraySize - (numLoaded + delta);

    // The shown count is raised in both branches, before any fetch completes.
    if (showing) {
      loadedAbsCount += delta;
    } else {
      loadedCritiqueCount += delta;
    }

    // When short of items, delta more are requested from offset arraySize for the current
    // subcategory key. Otherwise enough are stored and the rows are rebuilt now, e.g. 20 stored,
    // 12 shown and a step of 6 shows 18.
    if (diff < 0) {
      String key = getSubcatKey();
      ReadingRoomMoreCommand command = new ReadingRoomMoreCommand(content.topCat, key, arraySize,
          delta, showing);
      command.start();
    } else {
      populateItems(false);
    }
  }

}
