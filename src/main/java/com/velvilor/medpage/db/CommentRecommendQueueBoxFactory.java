/*
 * Produces the ObjectBox box for queued comment recommendations as a zero-argument function;
 * CommentDao wraps the shared INSTANCE in a lazy delegate, so the box is looked up through
 * ServiceLocator only when first needed.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentRecommendQueueItem;

import io.objectbox.Box;

final class CommentRecommendQueueBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final CommentRecommendQueueBoxFactory INSTANCE = new CommentRecommendQueueBoxFactory();

	CommentRecommendQueueBoxFactory() {
		super(0);
	}

	public final Box<CommentRecommendQueueItem> createBox() {
		Box<CommentRecommendQueueItem> box = ServiceLocator.getBoxStore().boxFor(CommentRecommendQueueItem.class);
		return box;
	}

	@Override
	public Object invoke() {
		return this.createBox();
	}
}
