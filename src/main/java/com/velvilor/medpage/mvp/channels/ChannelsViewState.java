package com.velvilor.medpage.mvp.channels;

import java.util.List;

/**
 * Each call first hands its command to c_.a. If b is null or empty, the method returns there, so
 * c_.b is only reached after the command went to at least one view.
 */
public class ChannelsViewState extends com.a.a.b.a_2<ChannelsView> implements ChannelsView {

	@Override
	public void showData(List<Channel> items) {
		ChannelsViewState.ShowDataCommand showDataCommand = new ChannelsViewState.ShowDataCommand(items);
		this.c_.a(showDataCommand);
		if (this.b == null) return;
        if (this.b.isEmpty()) return;

        for (ChannelsView next : this.b) {
            next.showData(items);
        }
        c_.b(showDataCommand);
	}

	@Override
	public void showUndoAction() {
		ChannelsViewState.ShowUndoActionCommand showUndoActionCommand = new ChannelsViewState.ShowUndoActionCommand();
		this.c_.a(showUndoActionCommand);
		if (this.b == null) return;
        if (this.b.isEmpty()) return;

        for (ChannelsView next : this.b) {
            next.showUndoAction();
        }
        c_.b(showUndoActionCommand);
	}

	@Override
	public void notifyItemChanged(int position) {
        NotifyItemChangedCommand notifyItemChangedCommand = new NotifyItemChangedCommand(position);
        this.c_.a(notifyItemChangedCommand);
		if (this.b == null) return;
        if (this.b.isEmpty()) return;

        for (ChannelsView next : this.b) {
            next.notifyItemChanged(position);
        }
        c_.b(notifyItemChangedCommand);
	}



	public class NotifyItemChangedCommand extends com.a.a.b.b_2<ChannelsView> {

		public final int position;

		NotifyItemChangedCommand(int position) {
			super("notifyItemChanged", com.a.a.b.a.c.class);
			this.position = position;
		}

		@Override
		public void a(ChannelsView mvpView) {
			mvpView.notifyItemChanged(this.position);
		}
	}

	public class ShowUndoActionCommand extends com.a.a.b.b_2<ChannelsView> {


		ShowUndoActionCommand() {
			super("showUndoAction", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ChannelsView mvpView) {
			mvpView.showUndoAction();
		}
	}

	public class ShowDataCommand extends com.a.a.b.b_2<ChannelsView> {

		/**
		 * Keeps the presenter's list reference, not a copy. Flags the presenter flips on these
		 * channels later show up when the command is applied again.
		 */
		public final List<Channel> channels;


		ShowDataCommand(List<Channel> channels) {
			// showData is the only command given a_2 as its strategy class; the other two use c.
			super("showData", com.a.a.b.a.a_2.class);
			this.channels = channels;
		}

		@Override
		public void a(ChannelsView mvpView) {
			mvpView.showData(this.channels);
		}
	}
}
