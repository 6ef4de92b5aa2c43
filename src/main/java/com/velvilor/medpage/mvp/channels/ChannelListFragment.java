/*
 * Shows the channel list in a RecyclerView and forwards row taps to ChannelsPresenter. The
 * adapter's two callbacks pass the row position to setDefaultChannel or toggleFavorite. The
 * presenter answers through ChannelsView: it replaces the whole list, refreshes single rows, or
 * offers a snackbar whose undo button calls undoDefaultChange. A lazily created map caches views
 * looked up by ID and is emptied when the view is destroyed.
 */
package com.velvilor.medpage.mvp.channels;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.mvp.adapter.ChannelListAdapter;
import com.velvilor.medpage.mvp.base.BaseEventMptFragment;

import java.util.HashMap;
import java.util.List;

public final class ChannelListFragment extends BaseEventMptFragment implements ChannelsView {

	/**
	 * Assigned directly by ChannelListPresenterBinder.PresenterBinding.setPresenter and read
	 * through getPresenter.
	 */
	public ChannelsPresenter presenter;

	@Override
	public String getScreenName() {
		return screenTag;
	}

	private final String screenTag = "DefaultChannelFragment";

	// first callback makes a channel the default, second toggles its favorite state
	private final ChannelListAdapter adapter = new ChannelListAdapter(
			new kotlin.jvm.functions.Function1() {
				@Override
				public Object invoke(Object position) {
					getPresenter().setDefaultChannel(((Number) position).intValue());
					return Unit.INSTANCE;
				}
			},
			new kotlin.jvm.functions.Function1() {
				@Override
				public Object invoke(Object position) {
					getPresenter().toggleFavorite(((Number) position).intValue());
					return Unit.INSTANCE;
				}
			}
	);

	public static final Companion Companion = new Companion();

	/**
	 * If the binder has not set presenter yet, this throws Kotlin's uninitialized-property
	 * exception instead of returning null.
	 */
	public final ChannelsPresenter getPresenter() {
		ChannelsPresenter channelsPresenter = this.presenter;
		if (channelsPresenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		return channelsPresenter;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// With no container, nothing is inflated and null is returned. Otherwise the list layout
		// is inflated without being attached to the container.
		return container != null
				? ViewGroupKt.inflateView(container, com.velvilor.medpage.R.layout.fragment_channels_list, false)
				: null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		android.support.v7.app.ActionBar actionBar = getMptActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		getMptActivity().setTitle(com.velvilor.medpage.R.string.settings_news_screen_title);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(com.velvilor.medpage.R.id.recycler_view);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		// Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
		// LinearLayoutManager set just above.
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));

	}

	@Override
	public void showData(List<Channel> items) {
		Intrinsics.checkParameterIsNotNull(items, "items");
		// The adapter keeps the presenter's list and redraws every row. Single-row updates use
		// notifyItemChanged instead.
		adapter.setChannels(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	@Override
	public void notifyItemChanged(int position) {
		adapter.notifyItemChanged(position);
	}

	@Override
	public void showUndoAction() {
		// Duration 0 is Snackbar.LENGTH_LONG.
		Snackbar.make(getView(), com.velvilor.medpage.R.string.settings_default_channel_changed, 0)
				.setAction(com.velvilor.medpage.R.string.undo, (View.OnClickListener) new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						// Hands undo back to the presenter, which reapplies the default saved in
						// selectedPosition by the last setDefaultChannel call.
						ChannelListFragment.this.getPresenter().undoDefaultChange();
					}
				}).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	/**
	 * Maps boxed view IDs to the views found for them. It is created on the first lookup and
	 * emptied by clearViewCache in onDestroyView, so views from a destroyed layout are not handed
	 * out.
	 */
	private HashMap viewCache;

	@Override
	public View findViewCached(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}

		android.view.View viewById = (View) viewCache.get(id);
		if (viewById == null) {
			if (getView() == null)
				return null;
			viewById = getView().findViewById(id);
			viewCache.put(id, viewById);
		}
		return viewById;
	}

	public static final class Companion {
		private Companion() {
		}
	}

	public ChannelListFragment() {

	}
}
