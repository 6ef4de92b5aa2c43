/*
 * Screen calls from the presenter: replace the list, redraw one row, offer undo.
 */
package com.velvilor.medpage.mvp.channels;

import com.arellomobile.mvp.MvpView;

import java.util.List;

public interface ChannelsView extends MvpView {

	void showData(List<Channel> items);

	void showUndoAction();

	void notifyItemChanged(int position);
}
