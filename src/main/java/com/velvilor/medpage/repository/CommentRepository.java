package com.velvilor.medpage.repository;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;

import io.a.b_2;
import io.a.n;
import io.a.w;

import java.util.List;

/**
 * Comments are saved as Comment entities, but posted as raw tbid, author and text strings.
 */
public interface CommentRepository {

    b_2 saveComment(Comment comment);

    b_2 postComment(String tbid, String author, String comment);

    n<List<Comment>> loadComments(long tbId);

    n<List<Comment>> loadAllComments();

    n<List<CommentsNotification>> loadCommentNotifications();

    boolean isCommentsEnabled();

    /**
     * Switching comments on or off takes the current user's id along with the flag.
     */
    b_2 setCommentsEnabled(boolean notYetById, String currentUserId);

    String getCurrentUserId();

    w<Integer> observeCommentCount();

}
