/*
 * Streams lists of comment notifications as an Observable and deletes one notification by comment
 * id, completing without a value.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.db.entity.CommentsNotification;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface CommentsNotificationRepository {

    Observable<List<CommentsNotification>> loadCommentsNotifications();

    Completable deleteNotification(long commentId);
}
