/*
 * Gives CommentDao the ObjectBox box that holds pending comment posts, as a zero-argument function
 * whose shared INSTANCE feeds a lazy delegate, so ServiceLocator's BoxStore is consulted only on
 * first access.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentPostQueueItem;

import io.objectbox.Box;

final class CommentPostQueueBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final CommentPostQueueBoxFactory INSTANCE = new CommentPostQueueBoxFactory();

	CommentPostQueueBoxFactory() {
		super(0);
	}

	public final Box<CommentPostQueueItem> createBox() {
		Box<CommentPostQueueItem> box = ServiceLocator.getBoxStore().boxFor(CommentPostQueueItem.class);
		return box;
	}

	@Override
	public Object invoke() {
		return this.createBox();
	}
}
