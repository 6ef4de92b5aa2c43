package com.velvilor.medpage.mvp.dialog.comment;

import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

// Every call is recorded as a command before it is forwarded to the attached views
public class CommentViewState extends com.a.a.b.a_2<CommentView> implements CommentView {

    /**
     * Each command hands its method name and a class to the superclass. Only
     * ShowCommentListCommand passes a_2; the others pass c.
     */
    public class NavigateToReplyCommand extends com.a.a.b.b_2<CommentView> {
        public final Comment comment;
        NavigateToReplyCommand(Comment comment) {
            super("navigateToReply", com.a.a.b.a.c.class);
            this.comment = comment;

        }

        @Override
        public void a(CommentView mvpView) {
            // a replays the call on one given view, using the comment stored at construction.
            mvpView.navigateToReply(comment);
        }
    }
    
    @Override
    public void navigateToReply(Comment comment) {
        NavigateToReplyCommand navigateToReplyCommand =
            new NavigateToReplyCommand(comment);

        // The command goes to c_.a before the check on b, so it is recorded even when b holds no
        // views.
        c_.a(navigateToReplyCommand);

        // With b null or empty the method returns here, so c_.b is never called for this command.
        if (b == null || b.isEmpty()) {
            return;
        }

        for (CommentView mvpView : b) {
            mvpView.navigateToReply(comment);
        }

        // c_.b runs only after every view in b has received the call.
        c_.b(navigateToReplyCommand);
    }

    public class ShowCommentListCommand extends com.a.a.b.b_2<CommentView> {
        public final List<Comment> comments;
        ShowCommentListCommand(List<Comment> comments) {
            super("showCommentList", com.a.a.b.a.a_2.class);
            // The list reference is kept as passed, not copied, so later changes to it show up on
            // replay.
            this.comments = comments;

        }

        @Override
        public void a(CommentView mvpView) {
            mvpView.showCommentList(comments);
        }
    }
    
    @Override
    public void showCommentList(List<Comment> comments) {
        ShowCommentListCommand showCommentListCommand =
            new ShowCommentListCommand(comments);

        // Same order as navigateToReply: c_.a, return if b is null or empty, forward to each view,
        // then c_.b.
        c_.a(showCommentListCommand);

        if (b == null || b.isEmpty()) {
            return;
        }

        for (CommentView mvpView : b) {
            mvpView.showCommentList(comments);
        }

        c_.b(showCommentListCommand);
    }

    public class ShowProgressCommand extends com.a.a.b.b_2<CommentView> {
        ShowProgressCommand() {
            super("showProgress", com.a.a.b.a.c.class);

        }

        @Override
        public void a(CommentView mvpView) {
            mvpView.showProgress();
        }
    }
    
    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand =
            new ShowProgressCommand();

        c_.a(showProgressCommand);

        if (b == null || b.isEmpty()) {
            return;
        }

        for (CommentView mvpView : b) {
            mvpView.showProgress();
        }

        c_.b(showProgressCommand);
    }

    public class HideProgressCommand extends com.a.a.b.b_2<CommentView> {
        HideProgressCommand() {
            super("hideProgress", com.a.a.b.a.c.class);

        }

        @Override
        public void a(CommentView mvpView) {
            mvpView.hideProgress();
        }
    }
    
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand =
            new HideProgressCommand();

        c_.a(hideProgressCommand);

        if (b == null || b.isEmpty()) {
            return;
        }

        for (CommentView mvpView : b) {
            mvpView.hideProgress();
        }

        c_.b(hideProgressCommand);
    }

    public class ShowErrorCommand extends com.a.a.b.b_2<CommentView> {
        ShowErrorCommand() {
            super("showError", com.a.a.b.a.c.class);

        }

        @Override
        public void a(CommentView mvpView) {
            mvpView.showError();
        }
    }
    
    @Override
    public void showError() {
        ShowErrorCommand showErrorCommand =
            new ShowErrorCommand();

        c_.a(showErrorCommand);

        if (b == null || b.isEmpty()) {
            return;
        }

        for (CommentView mvpView : b) {
            mvpView.showError();
        }

        c_.b(showErrorCommand);
    }

}
