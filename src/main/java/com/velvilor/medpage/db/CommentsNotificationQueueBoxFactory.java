package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentsNotificationQueueItem;

import io.objectbox.Box;

/**
 * Supplies the CommentsNotificationQueueItem box from ServiceLocator's BoxStore;
 * CommentsNotificationDao keeps its pending-change queue in it.
 */
final class CommentsNotificationQueueBoxFactory extends k implements a.e.a.a_2 {
	public static final CommentsNotificationQueueBoxFactory INSTANCE = new CommentsNotificationQueueBoxFactory();

	CommentsNotificationQueueBoxFactory() {
		super(0);
	}

	public final Box<CommentsNotificationQueueItem> createBox() {
		Box<CommentsNotificationQueueItem> box = ServiceLocator.INSTANCE.getBoxStore().boxFor(CommentsNotificationQueueItem.class);
		return box;
	}

	@Override
	public Object a() {
		return this.createBox();
	}
}
