package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentsNotification;

import io.objectbox.Box;

/**
 * Supplies the CommentsNotification box from ServiceLocator's BoxStore for the box$delegate of
 * CommentsNotificationDao.
 */
final class CommentsNotificationBoxFactory extends k implements a.e.a.a_2 {
	public static final CommentsNotificationBoxFactory INSTANCE = new CommentsNotificationBoxFactory();

	CommentsNotificationBoxFactory() {
		super(0);
	}

	public final Box<CommentsNotification> createBox() {
		Box<CommentsNotification> box = ServiceLocator.INSTANCE.getBoxStore().boxFor(CommentsNotification.class);
		return box;
	}

	@Override
	public Object a() {
		return this.createBox();
	}
}
