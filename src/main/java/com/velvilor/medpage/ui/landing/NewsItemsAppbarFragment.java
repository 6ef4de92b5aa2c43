/*
 * Binds a channel's news item list to its views. onCreate reads the channel id and any saved
 * scroll position. onCreateView inflates the news items layout unless the parent returned a view,
 * and onViewCreated triggers onViewChanged, which finds the RecyclerView and calls initViews in
 * NewsItemsFragment. The channel lookup and the mapping of featured rows run on a background
 * executor, and the resulting sections reach the adapter on the UI thread. The saved scroll values
 * are written to the state bundle after the parent computes them.
 */
package com.velvilor.medpage.ui.landing;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;

import java.util.List;

public final class NewsItemsAppbarFragment extends NewsItemsFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	/**
	 * Made the current notifier during onCreate; listeners registered then are told when the view
	 * exists.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

	private View appbarView;

	public static NewsItemsAppbarFragmentBuilder builder() {
		return new NewsItemsAppbarFragmentBuilder();
	}

	/**
	 * channelId keeps its field default of 0 when the arguments lack the key.
	 */
	private void readChannelArgument() {
		Bundle args = getArguments();

		if (args != null) {
			if (args.containsKey("channelId")) {
				this.channelId = args.getInt("channelId");
			}
		}
	}

	private void initialize(Bundle savedInstanceState) {
		// Must run while viewBinder is the current notifier, which onCreate arranges.
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

		readChannelArgument();
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		// A missing key reads as 0, which turns off the scroll restore.
		this.savedPosition = savedInstanceState.getInt("savedPosition");

		this.savedOffset = savedInstanceState.getInt("savedOffset");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.appbarView = super.onCreateView(inflater, container, savedInstanceState);

		if (this.appbarView == null) {
			this.appbarView = inflater.inflate(R.layout.fragment_news_items, container, false);
		}

		return this.appbarView;
	}

	// Reads the featured items on a background thread
	@Override void showFeatured(Cursor data) {
		// The cursor is read on the executor thread, and the sections it yields go to
		// showSections, which this class runs on the UI thread.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0, "") {

			@Override
			public void execute() {

				try {

					NewsItemsAppbarFragment.super.showFeatured(data);

				} catch (Throwable e) {
					// Failures are routed to the default uncaught handler instead of vanishing in
					// the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);

		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
	}

	// Hands the sections to the adapter on the UI thread
	@Override void showSections(final SparseArray<List<Choice>> sections) {

		// A delay of 0 adds no wait before the task runs on the UI thread, where the adapter is
		// touched.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				NewsItemsAppbarFragment.super.showSections(sections);
			}
		}, 0L);
	}

	@Override public void onViewCreated(View paramView, Bundle savedInstanceState) {
		super.onViewCreated(paramView, savedInstanceState);

		this.viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	@Override public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		// initViews relies on this lookup having found the list.
		this.recyclerView = ((android.support.v7.widget.RecyclerView) finder.internalFindViewById(R.id.recycler_view));

		initViews();
	}

	// Runs the channel lookup on a background thread
	@Override void loadChannel() {

		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0, "") {

			@Override
			public void execute() {

				try {

					// Runs the parent's lookup off the UI thread, so the adapter gets its model
					// from this background thread.
					NewsItemsAppbarFragment.super.loadChannel();

				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override public <T extends View> T internalFindViewById(int id) {
		if (this.appbarView == null) {
			return null;
		}

		return (T) this.appbarView.findViewById(id);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// The parent runs first because it fills savedPosition and savedOffset from the visible
		// rows.
		super.onSaveInstanceState(outState);

		outState.putInt("savedPosition", this.savedPosition);

		outState.putInt("savedOffset", this.savedOffset);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		// Drops the view references so later lookups yield null.
		this.appbarView = null;
		this.recyclerView = null;
	}

	public static class NewsItemsAppbarFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<NewsItemsAppbarFragmentBuilder, NewsItemsFragment> {

		public NewsItemsFragment build() {

			// The arguments carry the channel id to readChannelArgument.
			NewsItemsAppbarFragment fragment = new NewsItemsAppbarFragment();
			fragment.setArguments(this.args);
			return fragment;
		}

		public NewsItemsAppbarFragmentBuilder setChannelId(int channelId) {

			this.args.putInt("channelId", channelId);
			return this;
		}
	}
}
