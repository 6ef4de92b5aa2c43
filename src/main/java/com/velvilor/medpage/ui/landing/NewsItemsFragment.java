/*
 * Lists one channel's articles in a RecyclerView fed by a CursorLoader and can add featured
 * sections on tablets. initViews needs recyclerView to be bound. It chooses a grid or a divided
 * list, creates the adapter without a cursor, sets the channel model through loadChannel and
 * starts the item loader keyed by channel id. For two channel ids on tablets, a second loader
 * reads choice rows, maps them into int-keyed sections and hands them to the adapter. The scroll
 * position is captured on save and reapplied on the next finished load.
 */
package com.velvilor.medpage.ui.landing;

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
import android.util.SparseArray;
import android.view.View;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.landing.adapter.ArticleCursorAdapter;

import java.util.List;

public class NewsItemsFragment extends MedPageFragment {

	int channelId;

	RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;

	private ArticleCursorAdapter adapter;

	int savedPosition;

	int savedOffset;

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(
																									int id,
																									Bundle args) {

			String sortOrder;

			// One channel id is ranked by score, and every other channel is ordered by revDate,
			// newest first.
			if (channelId != 70002) {
				sortOrder = "revDate DESC";
			} else {
				sortOrder = "score DESC";
			}

			String[] recordArgs = { String.valueOf(channelId) };
			return new CursorLoader(getActivity(), ItemListStore.orderedItemsUri,
					null, "channelId = ?",
					recordArgs, sortOrder);
		}

		@Override public void onLoaderReset(
															Loader<Cursor> loader) {
			adapter.changeCursor(null);
		}

		@Override public void onLoadFinished(
															Loader<Cursor> loader,
															Cursor data) {

			ServiceLocator.getLogger().logVerbose("NewsItemsFragment",
					"onLoadFinished");

			// The cursor is swapped in before scrolling, so the restored position exists in the
			// adapter.
			adapter.changeCursor(data);

			// Restores at most once, and resetting to 0 keeps later loads from moving the list.
			if (layoutManager != null && savedPosition > 0) {
				layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
				savedPosition = 0;
			}
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> featuredLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(
																									int id,
																									Bundle args) {
			// Selects choice rows whose itemType is 4, in the store's default order.
			return new CursorLoader(getActivity(), ItemListStore.choiceUri,
					null, "itemType = 4",
					null, null);
		}

		@Override public void onLoaderReset(
															Loader<Cursor> loader) {
			// An empty section map replaces whatever sections the adapter held.
			showSections(new SparseArray<List<Choice>>());
		}

		@Override public void onLoadFinished(
															Loader<Cursor> loader,
															Cursor data) {

			// A null or empty cursor leaves the current sections in place.
			if (data == null || !data.moveToFirst()) {
				return;
			}

			showFeatured(data);
		}
	};

	public static Fragment newInstance(int channelId) {
		return NewsItemsAppbarFragment.builder().setChannelId(
				channelId).build();
	}

	void showFeatured(Cursor data) {
		// DatabaseMapper groups the cursor's rows into lists of choices keyed by int.
		showSections(
				DatabaseMapper.readChoicesByItem(data));
	}

	void showSections(SparseArray<List<Choice>> sections) {
		adapter.setPieSlices(sections);
	}

	void initViews() {

		// Declares that adapter changes don't alter the list's own size, so it need not re-measure
		// itself on each change.
		recyclerView.setHasFixedSize(true);

		if (getResources().getBoolean(R.bool.is_tablet)) {
			layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(
					R.integer.grid_column_count));
		} else {

			layoutManager = new LinearLayoutManager(getActivity());
			recyclerView.addItemDecoration(new DividerItemDecoration(
																					getActivity(),
																					DividerItemDecoration.VERTICAL));
		}
		recyclerView.setLayoutManager(layoutManager);

		// Starts with no cursor; the first onLoadFinished supplies one.
		adapter = new ArticleCursorAdapter(getActivity(),
				null);
		recyclerView.setAdapter(adapter);

		recyclerView.setItemAnimator(
				new DefaultItemAnimator());

		// loadChannel needs the adapter created just above.
		loadChannel();

		// The loader id is the channel id, so each channel keeps its own loader.
		getLoaderManager().restartLoader(channelId, Bundle.EMPTY,
				loaderCallbacks);

		// Featured items are only shown on tablets for these channels
		if (getResources().getBoolean(R.bool.is_tablet)) {

			if (channelId == 70005 || channelId == 70007) {

				// The featured loader uses the fixed id 2, which differs from the item loader's
				// id, 70005 or 70007 here.
				getLoaderManager().restartLoader(2, Bundle.EMPTY,
						featuredLoaderCallbacks);
			}
		}
	}

	void loadChannel() {

		// The channel is looked up by its id as a string, and the result becomes the adapter's
		// item model.
		Channel channel = new ChannelDataStore().getChannel(String.valueOf(channelId));
		adapter.setItemModel(channel);
	}

	@Override public String getScreenName() {
		return "NewsItemsFragment";
	}

	@Override public void onSaveInstanceState(Bundle outBundle) {

		// savedOffset changes only when a position past 0 is saved, and a position of 0 skips the
		// restore anyway.
		savedPosition = 0;
		if (layoutManager != null) {
			savedPosition = layoutManager.findFirstVisibleItemPosition();
		}
		if (savedPosition > 0) {
			View itemView = layoutManager.findViewByPosition(
					savedPosition);
			savedOffset = itemView != null ? itemView.getTop() : 0;
		}

		super.onSaveInstanceState(outBundle);
	}

}
