/*
 * Acts as the view state between CommentsPresenter and its attached views. Each CommentsView call
 * becomes a ViewCommand, is recorded through mViewCommands and is forwarded to every view in
 * mViews. Each command keeps its arguments in final fields, so apply() can replay the same call on
 * a view that attaches later. The strategy class a command passes to its super constructor decides
 * whether it is kept for such replays or run only once.
 */
package com.velvilor.medpage.mvp.comments;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

/**
 * Every view method follows one pattern: build a command, pass it to mViewCommands.beforeApply, forward the call to
 * each view in b, then pass the same command to mViewCommands.afterApply. Any new CommentsView method needs a matching
 * method and command written the same way.
 */
public class CommentsViewBroadcaster extends MvpViewState<CommentsView> implements CommentsView {
  @Override
  public void showFullThreadDialog(long commentId, long threadId) {
    ShowFullThreadCommand command = new ShowFullThreadCommand(commentId, threadId);
    mViewCommands.beforeApply(command);
    // With no views attached, the method returns right after mViewCommands.beforeApply, so mViewCommands.afterApply never receives this
    // command.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showFullThreadDialog(commentId, threadId);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showComments(List<Comment> comments, int highlightedCount, int filterMode) {
    // Add-to-end-single keeps only the newest showComments command for replay. After
    // setFilterMode, for instance, a later view gets the filtered list rather than the blank
    // placeholder sent before it.
    ShowCommentsCommand command = new ShowCommentsCommand(comments, highlightedCount, filterMode);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showComments(comments, highlightedCount, filterMode);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showNotificationStatus(boolean notificationsOn) {
    // This replaces any earlier indicator state, so a reattached view sees only whether the latest
    // notification list was non-empty.
    ShowNotificationStatusCommand command = new ShowNotificationStatusCommand(notificationsOn);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showNotificationStatus(notificationsOn);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showAddCommentView(boolean showAddView, String nick, String replyTo, String text) {
    // Only the latest composer state is replayed: after resetComposer, a new view gets the hidden
    // composer, not an earlier open one with its reply target.
    ShowAddCommentCommand command = new ShowAddCommentCommand(showAddView, nick, replyTo, text);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showAddCommentView(showAddView, nick, replyTo, text);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showStatus(boolean empty, boolean error, boolean refreshing) {
    // Only the newest flag triple is replayed, e.g. (false, false, false) after a nonzero count
    // replaces the initial (true, false, false) from a positive limit.
    ShowStatusCommand command = new ShowStatusCommand(empty, error, refreshing);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showStatus(empty, error, refreshing);
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showNotificationDialog() {
    // The command runs once, so a dialog already shown is not replayed on the next attach.
    ShowNotificationDialogCommand command = new ShowNotificationDialogCommand();
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showNotificationDialog();
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void showCommentPosted() {
    // Like the dialog above, the posted confirmation is one-shot and is not part of the state
    // restored for a new view.
    ShowCommentPostedCommand command = new ShowCommentPostedCommand();
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.showCommentPosted();
    }
    mViewCommands.afterApply(command);
  }

  @Override
  public void enablePostCommentButton(boolean enabled) {
    // Keeps the latest enabled flag, so a recreated view restores the button state from the last
    // quoteComment check.
    EnablePostButtonCommand command = new EnablePostButtonCommand(enabled);
    mViewCommands.beforeApply(command);
    if (mViews == null || mViews.isEmpty()) {
      return;
    }
    for (CommentsView v : mViews) {
      v.enablePostCommentButton(enabled);
    }
    mViewCommands.afterApply(command);
  }

  /**
   * Each command passes the view method's name and a class token to b_2. showNotificationDialog,
   * showCommentPosted and showFullThreadDialog use com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy; all the others use
   * com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy. Keep this pairing when adding or changing commands.
   */
  public class EnablePostButtonCommand extends ViewCommand<CommentsView> {
    /**
     * Public final fields hold the call's arguments unchanged, so apply() repeats the exact call
     * on whichever view it is given.
     */
    public final boolean enabled;

    EnablePostButtonCommand(boolean enabled) {
      super("enablePostCommentButton", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.enablePostCommentButton(enabled);
    }
  }

  public class ShowNotificationDialogCommand extends ViewCommand<CommentsView> {

    /**
     * Carries no arguments; the instance alone stands for the pending dialog.
     */
    ShowNotificationDialogCommand() {
      super("showNotificationDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showNotificationDialog();
    }
  }

  public class ShowCommentPostedCommand extends ViewCommand<CommentsView> {

    ShowCommentPostedCommand() {
      super("showCommentPosted", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showCommentPosted();
    }
  }

  public class ShowFullThreadCommand extends ViewCommand<CommentsView> {
    public final long commentId;
    public final long threadId;

    /**
     * Both ids are kept because a view may only receive this command after the presenter's call
     * has returned.
     */
    ShowFullThreadCommand(long commentId, long threadId) {
      super("showFullThreadDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
      this.commentId = commentId;
      this.threadId = threadId;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showFullThreadDialog(commentId, threadId);
    }
  }

  public class ShowStatusCommand extends ViewCommand<CommentsView> {
    public final boolean empty;
    public final boolean error;
    public final boolean refreshing;

    /**
     * The arguments stay in the order empty, error, refreshing, matching CommentsView.showStatus.
     */
    ShowStatusCommand(boolean empty, boolean error, boolean refreshing) {
      super("showStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.empty = empty;
      this.error = error;
      this.refreshing = refreshing;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showStatus(empty, error, refreshing);
    }
  }

  public class ShowAddCommentCommand extends ViewCommand<CommentsView> {
    public final boolean showAddView;
    public final String nick;
    public final String replyTo;
    public final String text;

    /**
     * All four composer arguments are kept, including a null nick, replyTo or text from
     * resetComposer.
     */
    ShowAddCommentCommand(boolean showAddView, String nick, String replyTo, String text) {
      super("showAddCommentView", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.showAddView = showAddView;
      this.nick = nick;
      this.replyTo = replyTo;
      this.text = text;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showAddCommentView(showAddView, nick, replyTo, text);
    }
  }

  public class ShowNotificationStatusCommand extends ViewCommand<CommentsView> {
    public final boolean notificationsOn;

    ShowNotificationStatusCommand(boolean notificationsOn) {
      super("showNotificationStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.notificationsOn = notificationsOn;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showNotificationStatus(notificationsOn);
    }
  }

  public class ShowCommentsCommand extends ViewCommand<CommentsView> {
    /**
     * Holds the list reference, not a copy, so apply() passes whatever that list contains when it
     * runs.
     */
    public final List<Comment> comments;
    public final int highlightedCount;
    public final int filterMode;

    /**
     * highlightedCount and filterMode are copied as values, unlike the list.
     */
    ShowCommentsCommand(List<Comment> comments, int highlightedCount, int filterMode) {
      super("showComments", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.comments = comments;
      this.highlightedCount = highlightedCount;
      this.filterMode = filterMode;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showComments(comments, highlightedCount, filterMode);
    }
  }
}
