package com.velvilor.medpage.repository;

import com.velvilor.medpage.db.entity.CommentsNotification;

import io.a.b_2;
import io.a.n;

import java.util.List;

public interface CommentsNotificationRepository {

    n<List<CommentsNotification>> loadCommentsNotifications();

    /**
     * Deletes the notification by the comment's id.
     */
    b_2 deleteNotification(long commentId);
}
