package com.velvilor.medpage.mvp.channels;

import com.a.a.h;

import java.util.List;

public interface ChannelsView extends h {

	void showData(List<Channel> items);

	void showUndoAction();

	/**
	 * position indexes the list last passed to showData.
	 */
	void notifyItemChanged(int position);
}
