/*
 * Shows one channel's landing list and binds it to its views. onCreate reads the channel id from
 * the arguments and any saved scroll position from the state bundle. onCreateView inflates the
 * logo layout unless the parent returned a view. onViewCreated then triggers onViewChanged, which
 * looks up the list and header views and calls initViews in MmlFragment. The channel lookup runs
 * on a background thread, and the scroll values are written to the state bundle after the parent
 * has measured them.
 */
package com.velvilor.medpage.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.Placeholder;

public final class MmlAppbarFragment extends MmlFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	/**
	 * Made the current notifier during onCreate, so listeners registered then are called back from
	 * onViewCreated.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

	private View appbarView;

	public static MmlAppbarFragmentBuilder builder() {
		return new MmlAppbarFragmentBuilder();
	}

	/**
	 * channelId keeps its field default of 0 when there are no arguments or no channelId key, as
	 * for an instance not made through the builder.
	 */
	private void readChannelArgument() {
		Bundle args = getArguments();

		if (args != null) {
			if (args.containsKey("channelId")) {
				channelId = args.getInt("channelId");
			}
		}
	}

	private void initialize(Bundle savedInstanceState) {
		// Registers on whichever notifier is current, so this must run while onCreate has
		// viewBinder swapped in.
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

		readChannelArgument();
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		// getInt yields 0 for a missing key, and a position of 0 means no scroll is restored.
		savedPosition = savedInstanceState.getInt("savedPosition");

		savedOffset = savedInstanceState.getInt("savedOffset");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appbarView = super.onCreateView(inflater, container, savedInstanceState);

		if (appbarView == null) {
			appbarView = inflater.inflate(R.layout.fragment_landing_appbar_logo, container, false);
		}

		return appbarView;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// Swaps viewBinder in only for the span of initialize and the parent onCreate, then puts
		// the previous notifier back.
		org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
	}

	@Override public void onViewCreated(View paramView, Bundle savedInstanceState) {
		super.onViewCreated(paramView, savedInstanceState);

		viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	@Override public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		// All three lookups must come before initViews, which dereferences each of them.
		recyclerView = (android.support.v7.widget.RecyclerView) finder.internalFindViewById(R.id.recycler_view);
		headerTitle = (android.widget.TextView) finder.internalFindViewById(R.id.header_title);
		headerLogo = (android.widget.ImageView) finder.internalFindViewById(R.id.header_logo);

		initViews();
	}

	// Runs the channel lookup on a background thread
	@Override void loadChannel() {

		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0, "") {

			@Override
			public void execute() {

				try {

					// Any throwable from the lookup goes to the default uncaught handler rather
					// than being lost inside the executor.
					MmlAppbarFragment.super.loadChannel();

				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override public <T extends View> T internalFindViewById(int id) {
		if (appbarView == null) {
			// Returns null before the view exists or after onDestroyView has cleared it.
			return null;
		}

		return (T) appbarView.findViewById(id);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// The parent call comes first because it computes savedPosition and savedOffset from the
		// layout manager before they are written here.
		super.onSaveInstanceState(outState);

		outState.putInt("savedPosition", savedPosition);

		outState.putInt("savedOffset", savedOffset);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		// Drops the destroyed views so later lookups return null and no stale view is kept.
		appbarView = null;
		recyclerView = null;
		headerTitle = null;
		headerLogo = null;
	}

	@Override @com.squareup.otto.Subscribe
	public void onOffline(Placeholder placeholder) {
		super.onOffline(placeholder);
	}

	public static class MmlAppbarFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<MmlAppbarFragmentBuilder, MmlFragment> {

		/**
		 * The channel id put by setChannelId travels in the arguments and is read back by
		 * readChannelArgument in onCreate.
		 */
		public MmlFragment build() {
			MmlAppbarFragment fragment = new MmlAppbarFragment();
			fragment.setArguments(args);
			return fragment;
		}

		public MmlAppbarFragmentBuilder setChannelId(int channelId) {
			args.putInt("channelId", channelId);
			return this;
		}
	}
}
