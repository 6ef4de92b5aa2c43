/*
 * Stands between ChannelsPresenter and any attached ChannelsView. Each method wraps its call in a
 * command, registers the command with the library's queue and forwards the call to every attached
 * view. showData uses AddToEndSingleStrategy, so only the newest list is kept for views that
 * attach later. Row refreshes and the undo prompt use OneExecutionStateStrategy, which delivers
 * each command once.
 */
package com.velvilor.medpage.mvp.channels;

import java.util.List;

/**
 * Each call first hands its command to mViewCommands.beforeApply. If b is null or empty, the method returns there, so
 * mViewCommands.afterApply is only reached after the command went to at least one view.
 */
public class ChannelsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ChannelsView> implements ChannelsView {

	@Override
	public void showData(List<Channel> items) {
		ChannelsViewState.ShowDataCommand showDataCommand = new ChannelsViewState.ShowDataCommand(items);
		this.mViewCommands.beforeApply(showDataCommand);
		if (this.mViews == null) return;
        if (this.mViews.isEmpty()) return;

        for (ChannelsView next : this.mViews) {
            next.showData(items);
        }
        mViewCommands.afterApply(showDataCommand);
	}

	@Override
	public void showUndoAction() {
		ChannelsViewState.ShowUndoActionCommand showUndoActionCommand = new ChannelsViewState.ShowUndoActionCommand();
		this.mViewCommands.beforeApply(showUndoActionCommand);
		if (this.mViews == null) return;
        if (this.mViews.isEmpty()) return;

        for (ChannelsView next : this.mViews) {
            next.showUndoAction();
        }
        mViewCommands.afterApply(showUndoActionCommand);
	}

	@Override
	public void notifyItemChanged(int position) {
        NotifyItemChangedCommand notifyItemChangedCommand = new NotifyItemChangedCommand(position);
        this.mViewCommands.beforeApply(notifyItemChangedCommand);
		if (this.mViews == null) return;
        if (this.mViews.isEmpty()) return;

        for (ChannelsView next : this.mViews) {
            next.notifyItemChanged(position);
        }
        mViewCommands.afterApply(notifyItemChangedCommand);
	}



	public class NotifyItemChangedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ChannelsView> {

		/**
		 * The row index is fixed when the command is created and is applied unchanged to whichever
		 * view receives it.
		 */
		public final int position;

		NotifyItemChangedCommand(int position) {
			super("notifyItemChanged", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
			this.position = position;
		}

		@Override
		public void apply(ChannelsView mvpView) {
			mvpView.notifyItemChanged(this.position);
		}
	}

	public class ShowUndoActionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ChannelsView> {


		ShowUndoActionCommand() {
			super("showUndoAction", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ChannelsView mvpView) {
			mvpView.showUndoAction();
		}
	}

	public class ShowDataCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ChannelsView> {

		/**
		 * This is the same list reference passed to showData, so flag edits the presenter makes
		 * later are visible when the command is replayed.
		 */
		public final List<Channel> channels;


		ShowDataCommand(List<Channel> channels) {
			// AddToEndSingleStrategy removes any earlier showData command before adding this one,
			// so a view that attaches again receives only the latest list.
			super("showData", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			this.channels = channels;
		}

		@Override
		public void apply(ChannelsView mvpView) {
			mvpView.showData(this.channels);
		}
	}
}
