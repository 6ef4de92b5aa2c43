/*
 * Sits between the presenter and the real views: each call becomes a command object, passes
 * through mViewCommands, and is then forwarded to every attached view in mViews. The strategy
 * class given to each command decides what mViewCommands keeps for replay to views that attach
 * later; showCommentList uses AddToEndSingleStrategy, every other method
 * OneExecutionStateStrategy.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

// Every call is recorded as a command before it is forwarded to the attached views
public class CommentViewState extends com.arellomobile.mvp.viewstate.MvpViewState<CommentView> implements CommentView {

    /**
     * The "navigateToReply" name and the strategy class go to ViewCommand; comment is kept so
     * apply can repeat the same call on a view attached later.
     */
    public class NavigateToReplyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CommentView> {
        public final Comment comment;
        NavigateToReplyCommand(Comment comment) {
            super("navigateToReply", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.comment = comment;

        }

        @Override
        public void apply(CommentView mvpView) {
            mvpView.navigateToReply(comment);
        }
    }
    
    @Override
    public void navigateToReply(Comment comment) {
        NavigateToReplyCommand navigateToReplyCommand =
            new NavigateToReplyCommand(comment);

        // The command goes to mViewCommands.beforeApply before the check on b, so it is recorded even when b holds no
        // views.
        mViewCommands.beforeApply(navigateToReplyCommand);

        // With b null or empty the method returns here, so mViewCommands.afterApply is never called for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views receive the call directly; replay through apply is only for views that
        // attach later.
        for (CommentView mvpView : mViews) {
            mvpView.navigateToReply(comment);
        }

        // mViewCommands.afterApply runs only after every view in b has received the call.
        mViewCommands.afterApply(navigateToReplyCommand);
    }

    public class ShowCommentListCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CommentView> {
        /**
         * Keeps the list reference as given, so the views receive the same object.
         */
        public final List<Comment> comments;
        ShowCommentListCommand(List<Comment> comments) {
            // With AddToEndSingleStrategy only the latest list is kept in mViewCommands, so a view
            // that attaches after loading still gets the most recent comments.
            super("showCommentList", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.comments = comments;

        }

        @Override
        public void apply(CommentView mvpView) {
            mvpView.showCommentList(comments);
        }
    }
    
    @Override
    public void showCommentList(List<Comment> comments) {
        ShowCommentListCommand showCommentListCommand =
            new ShowCommentListCommand(comments);

        // Same order as navigateToReply: mViewCommands.beforeApply, return if b is null or empty, forward to each view,
        // then mViewCommands.afterApply.
        mViewCommands.beforeApply(showCommentListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentView mvpView : mViews) {
            mvpView.showCommentList(comments);
        }

        mViewCommands.afterApply(showCommentListCommand);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CommentView> {
        /**
         * Carries no data; the command name alone identifies it.
         */
        ShowProgressCommand() {
            // Under OneExecutionStateStrategy afterApply drops the command, so a progress call
            // made with no view attached stays queued and reaches the next view that attaches,
            // exactly once.
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(CommentView mvpView) {
            mvpView.showProgress();
        }
    }
    
    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand =
            new ShowProgressCommand();

        // Recorded first so the call survives when no view is attached.
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentView mvpView : mViews) {
            mvpView.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CommentView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(CommentView mvpView) {
            mvpView.hideProgress();
        }
    }
    
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand =
            new HideProgressCommand();

        // If showProgress and hideProgress are both issued while no view is attached, both stay
        // queued and are replayed in that order.
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentView mvpView : mViews) {
            mvpView.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CommentView> {
        ShowErrorCommand() {
            super("showError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(CommentView mvpView) {
            mvpView.showError();
        }
    }
    
    @Override
    public void showError() {
        ShowErrorCommand showErrorCommand =
            new ShowErrorCommand();

        // Same pattern as the other methods; an error raised while no view is attached is
        // delivered once on the next attach.
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CommentView mvpView : mViews) {
            mvpView.showError();
        }

        mViewCommands.afterApply(showErrorCommand);
    }

}
