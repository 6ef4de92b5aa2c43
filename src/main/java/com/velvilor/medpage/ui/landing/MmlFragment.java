/*
 * Shows one channel's items in a RecyclerView fed by a CursorLoader over the local item store,
 * under a fixed header logo and title. initViews needs recyclerView, headerTitle and headerLogo
 * already bound. It picks a grid on tablets or a divided list otherwise, builds the adapter with a
 * text ad slot, looks up the channel and starts the loader keyed by channel id. Paging is driven
 * by the scroll listener: loadMore asks the activity to sync more rows, and the loader delivers
 * the larger cursor. The loading flag blocks overlapping requests until a cursor arrives or an
 * offline event clears it.
 */
package com.velvilor.medpage.ui.landing;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.TextAdSlot;
import com.velvilor.medpage.datamodel.MmlTopcat;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.Placeholder;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.MmlTopcatDao;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.landing.adapter.LandingAdapter;
import com.velvilor.medpage.utils.TextUtil;

public class MmlFragment extends MedPageFragment {

	private MmlTopcat channel;

	private LandingAdapter adapter;

	RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;

	private TextAdSlot subtitleController;

	/**
	 * Stays true until a loaded cursor holds at least the channel's item count.
	 */
	private boolean hasMore = true;

	int channelId;

	TextView headerTitle;

	ImageView headerLogo;

	/**
	 * Position to scroll to on the next finished load; 0 means none.
	 */
	int savedPosition;

	int savedOffset;

	/**
	 * Set by loadMore and cleared by onLoadFinished or onOffline.
	 */
	private boolean loading;

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(
																									int id,
																									Bundle args) {

			// Selects this channel's rows, newest pubDate first; the loader id is the channel id
			// as well.
			String[] recordArgs = { String.valueOf(channelId) };

			return new CursorLoader(getActivity(), ItemListStore.itemsListUri,
					null, "channelId = ?",
					recordArgs, "pubDate DESC");
		}

		@Override
		public void onLoaderReset(
										Loader<Cursor> loader) {

			adapter.changeCursor(null);
		}

		@Override
		public void onLoadFinished(
										Loader<Cursor> loader,
										Cursor data) {

			int count = data.getCount();

			// channel stays null until loadChannel finds it, and while null hasMore keeps its
			// previous value. With 20 rows and an item count of 45 paging continues; at 45 rows it
			// stops and the scroll listener is removed.
			if (channel != null) {
				hasMore = count < channel.getItemsCount();
				if (!hasMore) {
					detachScrollListener();
				}
			}

			adapter.setLoadingEnabled(hasMore);
			adapter.changeCursor(data);

			// Applied once and then reset, so later loads from paging don't jump back to the
			// restored spot.
			if (layoutManager != null && savedPosition > 0) {
				layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
				savedPosition = 0;
			}

			loading = false;
		}

	};

	private void attachScrollListener() {
		recyclerView.addOnScrollListener(scrollListener);
	}

	private void detachScrollListener() {
		recyclerView.removeOnScrollListener(scrollListener);
	}

	private void loadMore() {

		if (loading || !hasMore) {
			return;
		}

		// Clears any pending restore so the cursor grown by this sync keeps the current scroll;
		// the sync is given the number of rows the adapter already holds.
		savedPosition = 0;
		loading = true;

		((MainActivity) getActivity()).startSync(channelId, adapter
				.getCursorCount(), false);
	}

	/**
	 * Goes through the builder so the channel id lands in the arguments of an MmlAppbarFragment.
	 */
	public static Fragment newInstance(int channelId) {
		return MmlAppbarFragment.builder().setChannelId(
				channelId).build();
	}

	void initViews() {

		Resources res = getResources();

		headerLogo.setImageResource(R.drawable.mayo_logo);
		headerTitle.setText(R.string.mayo_title);

		boolean isTablet = res.getBoolean(
				R.bool.is_tablet);

		if (isTablet) {
			// Tablets get a grid with the column count from resources; phones get a single column
			// with vertical dividers.
			layoutManager = new GridLayoutManager(getActivity(), res.getInteger(
					R.integer.grid_column_count));
		} else {

			layoutManager = new LinearLayoutManager(getActivity());
			recyclerView.addItemDecoration(new DividerItemDecoration(
																					getActivity(),
																					DividerItemDecoration.VERTICAL));
		}

		recyclerView.setLayoutManager(layoutManager);

		// The ad slot must exist before loadChannel, which sets its topic.
		subtitleController = ServiceLocator.getAdCache()
				.textSlot(true);

		adapter = new LandingAdapter(getActivity(), false,
				false, subtitleController);

		recyclerView.setAdapter(adapter);

		recyclerView.setItemAnimator(
				new DefaultItemAnimator());

		// The listener is attached before any data loads; onLoadFinished removes it once every
		// item is in.
		attachScrollListener();
		loadChannel();
		getLoaderManager().restartLoader(channelId, null,
				loaderCallbacks);
	}

	void loadChannel() {

		// When no channel is found, the ad topic is left unset and paging limits stay unchanged.
		channel = new MmlTopcatDao().loadById(
				channelId);

		if (channel != null) {

			String slug = TextUtil.buildSlugPath(channel.getTopcatTitle(),
					null);
			subtitleController.setTopic(slug);
		}

	}

	@Override public String getScreenName() {
		return "MmlFragment";
	}

	@Override public void onSaveInstanceState(Bundle outBundle) {

		// savedOffset is only refreshed when a position past 0 is saved; otherwise it keeps its
		// last value, which the restore ignores because savedPosition is 0.
		savedPosition = 0;
		if (layoutManager != null) {
			savedPosition = layoutManager.findFirstVisibleItemPosition();
		}
		if (savedPosition > 0) {
			View itemView = layoutManager.findViewByPosition(
					savedPosition);
			savedOffset = itemView != null ? itemView.getTop() : 0;
		}

		ServiceLocator.getLogger().logVerbose("MmlFragment",
				"onSaveInstanceState | savedPosition = "
						+ savedPosition + " | savedOffset = "
						+ savedOffset);
		super.onSaveInstanceState(outBundle);
	}

	@com.squareup.otto.Subscribe
	public void onOffline(Placeholder placeholder) {
		// Clears the loading flag so the next scroll near the end can request again.
		if (!loading) {
			return;
		}
		loading = false;
	}

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		// Example: with 50 items, 10 children on screen and the first visible at 32, the check
		// gives 40 <= 40 and a page is requested; loadMore itself returns early if one is already
		// pending.
		@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView,
					newState);
			// Loads the next page once the list is within 8 items of its end
			if (hasMore && layoutManager.getItemCount() - recyclerView.getChildCount()
					<= layoutManager.findFirstVisibleItemPosition() + 8) {
				loadMore();
			}
		}
	};
}
