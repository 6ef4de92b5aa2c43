/*
 * Keeps the loaded channel list and edits its flags in place when the user toggles a favorite or
 * picks a default channel. Loading starts on the first view attach: results are fetched on
 * bgScheduler, delivered on uiScheduler and pushed to the view. The current default channel ID is
 * read and written through the interactor's getVoteCount and setVoteCount. setDefaultChannel
 * records the old default's row in selectedPosition, and undoDefaultChange later reapplies it.
 */
package com.velvilor.medpage.mvp.channels;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.velvilor.medpage.config.ChannelsInteractor;
import com.velvilor.medpage.repository.VoteRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.reactivex.Scheduler;

import java.util.Iterator;
import java.util.List;

public final class ChannelsPresenter extends DisposablePresenter<ChannelsView> {

	private final VoteRepository interactor;
	private final Scheduler uiScheduler;
	private final Scheduler bgScheduler;
	/**
	 * Row of the default channel before the last setDefaultChannel call, or -1 if that channel was
	 * not listed. undoDefaultChange reads it.
	 */
	private int selectedPosition;
	/**
	 * Starts empty and is replaced by the loaded list. The view receives the same list through
	 * showData, so flag edits made here appear on the next row refresh.
	 */
	private List<Channel> channels;

	public ChannelsPresenter(VoteRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler) {
		Intrinsics.checkParameterIsNotNull(interactor, "interactor");
		Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
		Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
		this.interactor = interactor;
		this.uiScheduler = uiScheduler;
		this.bgScheduler = bgScheduler;
		selectedPosition = -1;
		channels = kotlin.collections.CollectionsKt.emptyList();
	}

	public ChannelsPresenter() {
		this((VoteRepository) new ChannelsInteractor(null, null, null, 7, null), io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), io.reactivex.schedulers.Schedulers.io());
	}

	/**
	 * Recomputes the default and favoriteCanChange flags for every row, stores the new ID in the
	 * interactor, then makes the new default a favorite.
	 */
	private final void applyDefaultChannel(int newChannelId, int position) {
		for (Channel currentChannel : this.channels) {
			currentChannel.setDefault(currentChannel.getChannelID() == newChannelId);
			// the default channel and channel 180 keep their favorite state fixed
			currentChannel.setFavoriteCanChange(currentChannel.getChannelID() != 180 && !currentChannel.isDefault());
		}
		this.interactor.setVoteCount(newChannelId);
		// If the new default is not a favorite, toggleFavorite makes it one, which also submits
		// the change and refreshes that row. A channel that is already a favorite is left as it
		// is.
		if (!((Channel) this.channels.get(position)).isFavorite()) {
			toggleFavorite(position);
		}
	}

	@Override
	protected void onFirstViewAttach() {
		super.onFirstViewAttach();
		// Errors go to RxStubs.ON_ERROR. The subscription is added to getDisposables so it is
		// disposed with the presenter.
		io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.interactor.loadVoteResults().subscribeOn(this.bgScheduler).observeOn(this.uiScheduler), com.velvilor.medpage.extensions.RxStubs.ON_ERROR, new kotlin.jvm.functions.Function1() {

							public final void onLoaded(List<Channel> list) {
								ChannelsPresenter channelsPresenter = ChannelsPresenter.this;
								Intrinsics.checkExpressionValueIsNotNull(list, "it");
								channelsPresenter.channels = list;
								((ChannelsView) ChannelsPresenter.this.getViewState()).showData(ChannelsPresenter.this.channels);
							}

							@Override
							public Object invoke(Object obj) {
								onLoaded((List<Channel>) obj);
								return Unit.INSTANCE;
							}
						}), getDisposables());

	}

	public final void toggleFavorite(int position) {
		Channel currentChannel = (Channel) this.channels.get(position);
		boolean oldValue = currentChannel.isFavorite();
		boolean favorite = !oldValue;
		currentChannel.setFavorite(favorite);
		// The submission runs on bgScheduler, and its result and errors are not handled here. The
		// local flag has already changed by this point.
		this.interactor.submitVote(currentChannel.getChannelID(), favorite).subscribeOn(this.bgScheduler).subscribe();
		getViewState().notifyItemChanged(position);
	}

	/**
	 * Example: IDs [3, 7, 9] with stored default 7. Tapping row 2 sets selectedPosition to 1,
	 * makes channel 9 the default, refreshes rows 2 and 1 and shows undo. Tapping row 1 instead
	 * returns early.
	 */
	public final void setDefaultChannel(int position) {
		int currentDefaultId = this.interactor.getVoteCount();
		// position of the current default channel, or -1 if it is not listed
		Iterator<Channel> cursor = channels.iterator();
		int index = 0;
		boolean result = false;
		while (cursor.hasNext()) {
			if (cursor.next().getChannelID() == currentDefaultId) {
				result = true;
				break;
			}
			index++;
		}
		if (result == false) {
			index = -1;
		}

		this.selectedPosition = index;
		if (position == this.selectedPosition) {
			return;
		}
		int newChannelId = ((Channel) this.channels.get(position)).getChannelID();
		applyDefaultChannel(newChannelId, position);
		getViewState().notifyItemChanged(position);
		getViewState().notifyItemChanged(this.selectedPosition);
		// Undo is offered only when the old default had a row to restore.
		if (this.selectedPosition != -1) {
			getViewState().showUndoAction();
		}
	}

	public final void undoDefaultChange() {
		// Read before applyDefaultChannel overwrites the stored ID, so the row of the default
		// being undone can still be found and refreshed afterwards.
		int curDefaultId = this.interactor.getVoteCount();
		applyDefaultChannel(((Channel) this.channels.get(this.selectedPosition)).getChannelID(), this.selectedPosition);
		getViewState().notifyItemChanged(this.selectedPosition);

		ChannelsView view = getViewState();
		Iterator<Channel> cursor = channels.iterator();
		int index = 0;
		boolean result = false;
		while (cursor.hasNext()) {
			if (cursor.next().getChannelID() == curDefaultId) {
				result = true;
				break;
			}
			index++;
		}
		if (result == false) {
			index = -1;
		}
		view.notifyItemChanged(index);
	}
}
