/*
 * Concrete reading-room fragment: it supplies the layout, reads topcatId from its arguments,
 * restores and saves the tab and shown counts, binds the views, and then starts loading through
 * initialize. onCreate installs this fragment's own OnViewChangedNotifier while it registers
 * itself and injects state. That way the notifyViewChanged call in onViewCreated reaches
 * onViewChanged after the views exist. The builder writes topcatId under the same key that
 * injectFragmentArguments reads.
 */
package com.velvilor.medpage.ui.readingroom;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.AuthorHolder;
import com.velvilor.medpage.events.LabelHolder;
import com.velvilor.medpage.events.ReadFlag;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadingRoomFragment extends ReadingRoomContentFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  public static ReadingRoomFragmentBuilder builder() {
    return new ReadingRoomFragmentBuilder();
  }

  /**
   * topcatId stays 0 when there are no arguments or the key is missing.
   */
  private void injectFragmentArguments() {
    final Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("topcatId")) {
        topcatId = args.getInt("topcatId");
      }

    }
  }

  /**
   * Arguments are read before saved state; the two set different fields, and both finish before
   * super.onCreate runs.
   */
  private void restoreState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments();

    restoreSavedState(savedInstanceState);
  }

  private void restoreSavedState(Bundle savedInstanceState) {
    // Nothing is restored on first creation, leaving loadedAbsCount at 0 so the category loader
    // sets the first page size.
    if (savedInstanceState == null) {
      return;
    }

    subcatPosition = savedInstanceState.getInt(KEY_SUBCAT);
    loadedAbsCount = savedInstanceState.getInt(KEY_ABS_LOADED);
    loadedCritiqueCount = savedInstanceState.getInt(KEY_CRIT_LOADED);
    fragmentTitle = savedInstanceState.getString(KEY_FRAGMENT_TITLE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // fragment_reading_room is inflated only if the base returns no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_reading_room, container, false);
    }
    return contentView_;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous static notifier is put back after super.onCreate, so other fragments keep
    // theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    appBar = (AppBarLayout) hasViews.internalFindViewById(R.id.appbar);
    subcatsView = (ViewGroup) hasViews.internalFindViewById(R.id.subcats_view);
    tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tab_layout);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
    errorText = (TextView) hasViews.internalFindViewById(R.id.error_text);
    headerTitle = (TextView) hasViews.internalFindViewById(R.id.header_title);
    headerLogo = (ImageView) hasViews.internalFindViewById(R.id.header_logo);

    // initialize uses the bound views (errorText, recyclerView, subcatsView, tabLayout), so it
    // runs after all lookups.
    initialize();
  }

  @SuppressWarnings({
      "unchecked", "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // There is no root view before onCreateView or after onDestroyView, so lookups then give null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the four keys that restoreSavedState reads, so a recreated fragment keeps its tab,
    // shown counts and title.
    outState.putInt(KEY_SUBCAT, subcatPosition);
    outState.putInt(KEY_ABS_LOADED, loadedAbsCount);
    outState.putInt(KEY_CRIT_LOADED, loadedCritiqueCount);
    outState.putString(KEY_FRAGMENT_TITLE, fragmentTitle);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the root and every bound view so none outlives the destroyed view.
    contentView_ = null;
    appBar = null;
    subcatsView = null;
    tabLayout = null;
    recyclerView = null;
    errorText = null;
    headerTitle = null;
    headerLogo = null;
  }

  @Subscribe
  public void onAbstractSelectedEvent(final LabelHolder labelHolder) {
    super.onAbstractSelectedEvent(labelHolder);
  }

  @Subscribe
  public void onCritiqueSelectedEvent(final AuthorHolder authorHolder) {
    super.onCritiqueSelectedEvent(authorHolder);
  }

  @Subscribe
  public void onLoadMore(final ReadFlag readFlag) {
    super.onLoadMore(readFlag);
  }

  public static class ReadingRoomFragmentBuilder extends
      FragmentBuilder<ReadingRoomFragmentBuilder, ReadingRoomContentFragment> {

    public ReadingRoomContentFragment build() {
      // Always returns a ReadingRoomFragment, the type that binds views and injects arguments.
      ReadingRoomFragment fragment = new ReadingRoomFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public ReadingRoomFragmentBuilder withTopcatId(int topcatId) {
      // This key must match the one injectFragmentArguments reads.
      this.args.putInt("topcatId", topcatId);
      return this;
    }
  }
}
