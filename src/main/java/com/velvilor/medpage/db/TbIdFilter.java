/*
 * Keeps only CommentsNotification objects whose tbID equals the value given at construction;
 * CommentsNotificationDao.observeByTbId adds it to a query as a filter.
 */
package com.velvilor.medpage.db;

import com.velvilor.medpage.db.entity.CommentsNotification;

import io.objectbox.query.QueryFilter;

final class TbIdFilter implements QueryFilter<CommentsNotification> {
	final long tbId;

	@Override
	public final boolean keep(CommentsNotification entity) {
		return entity.getTbID() == this.tbId;
	}

	TbIdFilter(long tbId) {
		this.tbId = tbId;
	}
}
