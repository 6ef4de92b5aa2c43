/*
 * Tracks which threads, keyed by tbID, have comment notifications switched on, and records each
 * change as a queue item. updateNotification adds or removes the subscription row, then replaces
 * any pending queue items for that tbID with one new item. replaceAll overwrites the rows from
 * DTOs, and the observe methods stream rows as the box changes. Both boxes open lazily through
 * their factories.
 */
package com.velvilor.medpage.db;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.velvilor.medpage.dto.CommentNotificationDTO;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.db.entity.CommentsNotificationEntityInfo;
import com.velvilor.medpage.db.entity.CommentsNotificationQueueItem;
import com.velvilor.medpage.db.entity.CommentsNotificationQueueItemEntityInfo;

import io.objectbox.Box;
import io.objectbox.query.QueryFilter;
import io.objectbox.rx.RxQuery;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CommentsNotificationDao {
	private final Lazy box$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CommentsNotificationBoxFactory.INSTANCE);
	private final Lazy queue$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CommentsNotificationQueueBoxFactory.INSTANCE);
	static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommentsNotificationDao.class), "box", "getBox()Lio/objectbox/Box;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommentsNotificationDao.class), "queue", "getQueue()Lio/objectbox/Box;"))};

	public final Observable<List<CommentsNotification>> observeAll() {
		// The query has no conditions, so subscribers receive every row, and a fresh list after
		// each change to the box.
		Observable observable = RxQuery.observable(this.getBox().query().build());
		Intrinsics.checkExpressionValueIsNotNull(observable, "RxQuery.observable(box.query().build())");
		return observable;
	}

	public final Observable<List<CommentsNotification>> observeByTbId(long tbid) {
		// TbIdFilter is applied to each object of the query result, keeping the rows whose tbID
		// equals tbid.
		Observable observable = RxQuery.observable(this.getBox().query().filter((QueryFilter)(new TbIdFilter(tbid))).build());
		Intrinsics.checkExpressionValueIsNotNull(observable, "RxQuery.observable(box.q…t.tbID == tbid }.build())");
		return observable;
	}

	// Default-argument bridge: bit 1 of the mask means threadName was omitted.
	public static void updateNotification$default(CommentsNotificationDao dao, long tbId, String threadName, boolean on, int mask, Object marker) {
		if((mask & 2) != 0) {
			threadName = (String)null;
		}

		// All other arguments pass through unchanged, and marker is not read.
		dao.updateNotification(tbId, threadName, on);
	}

	public final void updateNotification(long tbId, String threadName, boolean on) {
		// No row and on inserts one; a row and off removes the first row found; a row and on, or
		// no row and off, leaves the rows as they are.
		List notificationList = this.getBox().query().equal(CommentsNotificationEntityInfo.tbID, tbId).build().find();
		if(notificationList.isEmpty()) {
			if(on) {
				Box<CommentsNotification> notificationBox = this.getBox();
				// A new row needs a thread name: null here throws NullPointerException, so a
				// caller switching on a new tbID must pass threadName.
				if(threadName == null) {
					Intrinsics.throwNpe();
				}

				// Id 0 lets ObjectBox assign the new row's id.
				notificationBox.put(new CommentsNotification(0L, tbId, threadName, 1, null));
			}
		} else if(!on) {
			this.getBox().remove(((CommentsNotification)notificationList.get(0)).getId());
		}

		// Earlier pending changes for this tbID are deleted, so after the put below the queue
		// holds one item for it carrying the latest flag; on followed by off leaves a single off
		// item.
		List notificationChangeList = this.getQueue().query().equal(CommentsNotificationQueueItemEntityInfo.tbid, tbId).build().find();
		Intrinsics.checkExpressionValueIsNotNull(notificationChangeList, "notificationChangeList");
		Collection changes = (Collection)notificationChangeList;
		if(!changes.isEmpty()) {
			Box<CommentsNotificationQueueItem> notificationQueue = this.getQueue();
			notificationQueue.remove((Collection)notificationChangeList);
		}

		Box<CommentsNotificationQueueItem> notificationQueue1 = this.getQueue();
		notificationQueue1.put(new CommentsNotificationQueueItem(0L, tbId, on, 1, null));
	}

	public final void replaceAll(List<CommentNotificationDTO> dtoList) {
		Intrinsics.checkParameterIsNotNull(dtoList, "dtoList");
		Box<CommentsNotification> box = this.getBox();
		// Clearing first makes the stored rows match dtoList exactly; an empty list leaves no
		// rows.
		box.removeAll();
		Iterable dtos = (Iterable)dtoList;
		Collection notifications = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(dtos, 10)));

		Object notification;
		for(Iterator iterator = dtos.iterator(); iterator.hasNext(); notifications.add(notification)) {
			Object item = iterator.next();
			CommentNotificationDTO dto = (CommentNotificationDTO)item;
			notification = EntityMapperKt.toCommentsNotification(dto);
		}

		List list = (List)notifications;
		box.put((Collection)list);
	}

	public final List<CommentsNotificationQueueItem> getQueueAll() {
		Box<CommentsNotificationQueueItem> queue = this.getQueue();
		Intrinsics.checkExpressionValueIsNotNull(queue, "queue");
		List all = queue.getAll();
		Intrinsics.checkExpressionValueIsNotNull(all, "queue.all");
		return all;
	}

	public final void removeFromQueue(long tbId) {
		// The value goes straight to Box.remove, which removes by ObjectBox id.
		this.getQueue().remove(tbId);
	}

	private final Box<CommentsNotification> getBox() {
		Lazy delegate = this.box$delegate;
		KProperty property = $$delegatedProperties[0];
		return (Box)delegate.getValue();
	}

	private final Box<CommentsNotificationQueueItem> getQueue() {
		Lazy delegate = this.queue$delegate;
		KProperty property = $$delegatedProperties[1];
		return (Box)delegate.getValue();
	}
}
