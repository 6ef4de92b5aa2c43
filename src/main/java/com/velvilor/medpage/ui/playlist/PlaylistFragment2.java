/*
 * Subclass of PlaylistFragment that supplies its layout, binds the player views and click
 * handlers, and moves two base operations onto other threads. onCreate swaps in this fragment's
 * own OnViewChangedNotifier while registering itself. That makes the later notifyViewChanged in
 * onViewCreated reach onViewChanged, which looks up views in the inflated layout and then calls
 * setupViews. refreshAdapter is posted to the UI thread and removeFromQueue runs on a background
 * executor, and each delegates to the base implementation. Instances come from the builder
 * returned by showControls.
 */
package com.velvilor.medpage.ui.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.SizeHolder;
import com.velvilor.medpage.events.TotalHolder;
import com.velvilor.medpage.events.VisibilityFlag;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaylistFragment2 extends PlaylistFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Private notifier; only listeners registered while it is the installed notifier in onCreate are
   * told when the views exist.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Root view returned from onCreateView; internalFindViewById searches it, and onDestroyView
   * clears it.
   */
  private View contentView_;

  public static PlaylistFragmentBuilder showControls() {
    return new PlaylistFragmentBuilder();
  }

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base class may supply its own view; fragment_playlist is inflated only when it returns
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_playlist, container, false);
    }
    return contentView_;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is replaced only while inject and super.onCreate run, then the previous
    // one is put back, so registration lands on this fragment's notifier without disturbing any
    // other.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    inject(savedInstanceState);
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
    recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
    controlsContainer = hasViews.internalFindViewById(R.id.player_card);
    playPauseButton = hasViews.internalFindViewById(R.id.player_play_button);
    albumArt = hasViews.internalFindViewById(R.id.player_art);
    titleView = hasViews.internalFindViewById(R.id.player_title);
    subtitleView = hasViews.internalFindViewById(R.id.player_subtitle);
    shuffleSwitch = hasViews.internalFindViewById(R.id.delete_after_play_switch);
    // Lookups return null when an id is absent from the layout, so listeners are attached only to
    // views that were found.
    if (playPauseButton != null) {
      playPauseButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view) {
          PlaylistFragment2.this.togglePlayback();
        }
      });
    }

    if (controlsContainer != null) {
      controlsContainer.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view) {
          PlaylistFragment2.this.onItemClick(view);
        }
      });
    }
    // Called last, after every view field is assigned and the listeners are attached.
    setupViews();
  }

  @Override
  void refreshAdapter() {
    // Runs the base refresh on the UI thread with no delay, so callers on any thread can request
    // it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PlaylistFragment2.super.refreshAdapter();
      }
    }, 0);
  }

  @SuppressWarnings({
      "unchecked", "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, when there is no root view.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  void removeFromQueue(final String mediaId) {
    // Base removal runs off the main thread; any Throwable is handed to the default uncaught
    // exception handler rather than being dropped inside the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PlaylistFragment2.super.removeFromQueue(mediaId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every view reference so the destroyed view hierarchy is not held while the fragment
    // instance lives on.
    contentView_ = null;
    recyclerView = null;
    controlsContainer = null;
    playPauseButton = null;
    albumArt = null;
    titleView = null;
    subtitleView = null;
    shuffleSwitch = null;
  }

  @Subscribe
  public void onDeleteItemEvent(final SizeHolder event) {
    super.onDeleteItemEvent(event);
  }

  @Subscribe
  public void onPlayEvent(final TotalHolder event) {
    super.onPlayEvent(event);
  }

  @Subscribe
  public void onTtsCheckedEvent(final VisibilityFlag event) {
    super.onTtsCheckedEvent(event);
  }

  public static class PlaylistFragmentBuilder extends
      FragmentBuilder<PlaylistFragmentBuilder, PlaylistFragment> {

    public PlaylistFragment build() {
      // Always creates PlaylistFragment2, so the view binding above takes effect, and attaches the
      // arguments collected by the builder.
      PlaylistFragment2 fragment = new PlaylistFragment2();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
