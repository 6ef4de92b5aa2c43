/*
 * Declares comment access: saving, posting and toggling comments return Completables, and loads
 * return Observables of lists. The comment count arrives once as a Single.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface CommentRepository {

    Completable saveComment(Comment comment);

    Completable postComment(String tbid, String author, String comment);

    /**
     * Filters by a numeric tbId, whereas postComment takes the tbid as a String.
     */
    Observable<List<Comment>> loadComments(long tbId);

    Observable<List<Comment>> loadAllComments();

    Observable<List<CommentsNotification>> loadCommentNotifications();

    boolean isCommentsEnabled();

    Completable setCommentsEnabled(boolean notYetById, String currentUserId);

    String getCurrentUserId();

    Single<Integer> observeCommentCount();

}
