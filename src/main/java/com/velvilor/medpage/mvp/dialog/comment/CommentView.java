/*
 * Declares the screen operations the comment presenter calls: reply navigation, showing the
 * comment list, toggling progress and reporting an error.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

public interface CommentView extends MvpView {

    void navigateToReply(Comment comment);

    void showCommentList(List<Comment> comments);

    void showProgress();

    void hideProgress();

    void showError();

}
