/*
 * Opens the ObjectBox box of CommentsNotification rows as a zero-argument function;
 * CommentsNotificationDao passes the shared INSTANCE to a lazy delegate, so ServiceLocator's
 * BoxStore is reached on first use only.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.CommentsNotification;

import io.objectbox.Box;

final class CommentsNotificationBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final CommentsNotificationBoxFactory INSTANCE = new CommentsNotificationBoxFactory();

	CommentsNotificationBoxFactory() {
		super(0);
	}

	public final Box<CommentsNotification> createBox() {
		Box<CommentsNotification> box = ServiceLocator.getBoxStore().boxFor(CommentsNotification.class);
		return box;
	}

	@Override
	public Object invoke() {
		return this.createBox();
	}
}
