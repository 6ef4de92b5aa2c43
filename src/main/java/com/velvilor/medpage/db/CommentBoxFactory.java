/*
 * Returns the ObjectBox box for Comment entities as a zero-argument function; CommentDao passes
 * the shared INSTANCE to a lazy delegate, so ServiceLocator's BoxStore is asked only when the
 * comments box is first used.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.Comment;

import io.objectbox.Box;

final class CommentBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final CommentBoxFactory INSTANCE = new CommentBoxFactory();

	CommentBoxFactory() {
		super(0);
	}

	public final Box<Comment> createBox() {
		Box<Comment> box = ServiceLocator.getBoxStore().boxFor(Comment.class);
		return box;
	}

	@Override
	public Object invoke() {
		return this.createBox();
	}
}
