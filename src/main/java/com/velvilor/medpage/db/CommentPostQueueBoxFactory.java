package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentPostQueueItem;

import io.objectbox.Box;

/**
 * Supplies the CommentPostQueueItem box from ServiceLocator's BoxStore; CommentDao queues new
 * posts there.
 */
final class CommentPostQueueBoxFactory extends k implements a.e.a.a_2 {
	public static final CommentPostQueueBoxFactory INSTANCE = new CommentPostQueueBoxFactory();

	CommentPostQueueBoxFactory() {
		super(0);
	}

	public final Box<CommentPostQueueItem> createBox() {
		Box<CommentPostQueueItem> box = ServiceLocator.INSTANCE.getBoxStore().boxFor(CommentPostQueueItem.class);
		return box;
	}

	@Override
	public Object a() {
		return this.createBox();
	}
}
