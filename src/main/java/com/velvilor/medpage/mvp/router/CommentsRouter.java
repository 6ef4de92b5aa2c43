/*
 * Actions the comments fragment asks its host activity to perform.
 */
package com.velvilor.medpage.mvp.router;

import com.velvilor.medpage.db.entity.Comment;

public interface CommentsRouter {
    void onLoadRange(long min, long max);
    void showComment(Comment comment);
    void showLoading();
    void hideLoading();
}
