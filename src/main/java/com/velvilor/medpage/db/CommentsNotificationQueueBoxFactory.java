/*
 * Hands CommentsNotificationDao the ObjectBox box of pending notification changes as a
 * zero-argument function; its shared INSTANCE backs a lazy delegate, so ServiceLocator's BoxStore
 * is asked only the first time the queue is touched.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentsNotificationQueueItem;

import io.objectbox.Box;

final class CommentsNotificationQueueBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final CommentsNotificationQueueBoxFactory INSTANCE = new CommentsNotificationQueueBoxFactory();

	CommentsNotificationQueueBoxFactory() {
		super(0);
	}

	public final Box<CommentsNotificationQueueItem> createBox() {
		Box<CommentsNotificationQueueItem> box = ServiceLocator.getBoxStore().boxFor(CommentsNotificationQueueItem.class);
		return box;
	}

	@Override
	public Object invoke() {
		return this.createBox();
	}
}
