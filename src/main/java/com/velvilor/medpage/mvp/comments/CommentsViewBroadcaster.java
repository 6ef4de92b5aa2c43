package com.velvilor.medpage.mvp.comments;

import com.a.a.b.a_2;
import com.a.a.b.b_2;
import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

/**
 * Every view method follows one pattern: build a command, pass it to c_.a, forward the call to
 * each view in b, then pass the same command to c_.b. Any new CommentsView method needs a matching
 * method and command written the same way.
 */
public class CommentsViewBroadcaster extends a_2<CommentsView> implements CommentsView {
  @Override
  public void showFullThreadDialog(long commentId, long threadId) {
    ShowFullThreadCommand command = new ShowFullThreadCommand(commentId, threadId);
    c_.a(command);
    // With no views attached, the method returns right after c_.a, so c_.b never receives this
    // command.
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showFullThreadDialog(commentId, threadId);
    }
    c_.b(command);
  }

  @Override
  public void showComments(List<Comment> comments, int highlightedCount, int filterMode) {
    ShowCommentsCommand command = new ShowCommentsCommand(comments, highlightedCount, filterMode);
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showComments(comments, highlightedCount, filterMode);
    }
    c_.b(command);
  }

  @Override
  public void showNotificationStatus(boolean notificationsOn) {
    ShowNotificationStatusCommand command = new ShowNotificationStatusCommand(notificationsOn);
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showNotificationStatus(notificationsOn);
    }
    c_.b(command);
  }

  @Override
  public void showAddCommentView(boolean showAddView, String nick, String text, String replyTo) {
    ShowAddCommentCommand command = new ShowAddCommentCommand(showAddView, nick, text, replyTo);
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showAddCommentView(showAddView, nick, text, replyTo);
    }
    c_.b(command);
  }

  @Override
  public void showStatus(boolean empty, boolean error, boolean refreshing) {
    ShowStatusCommand command = new ShowStatusCommand(empty, error, refreshing);
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showStatus(empty, error, refreshing);
    }
    c_.b(command);
  }

  @Override
  public void showNotificationDialog() {
    ShowNotificationDialogCommand command = new ShowNotificationDialogCommand();
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showNotificationDialog();
    }
    c_.b(command);
  }

  @Override
  public void showCommentPosted() {
    ShowCommentPostedCommand command = new ShowCommentPostedCommand();
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.showCommentPosted();
    }
    c_.b(command);
  }

  @Override
  public void enablePostCommentButton(boolean enabled) {
    EnablePostButtonCommand command = new EnablePostButtonCommand(enabled);
    c_.a(command);
    if (b == null || b.isEmpty()) {
      return;
    }
    for (CommentsView v : b) {
      v.enablePostCommentButton(enabled);
    }
    c_.b(command);
  }

  /**
   * Each command passes the view method's name and a class token to b_2. showNotificationDialog,
   * showCommentPosted and showFullThreadDialog use com.a.a.b.a.c; all the others use
   * com.a.a.b.a.a_2. Keep this pairing when adding or changing commands.
   */
  public class EnablePostButtonCommand extends b_2<CommentsView> {
    public final boolean enabled;

    EnablePostButtonCommand(boolean enabled) {
      super("enablePostCommentButton", com.a.a.b.a.a_2.class);
      this.enabled = enabled;
    }

    /**
     * Reapplies the stored argument to a single view, unchanged.
     */
    @Override
    public void a(CommentsView mvpView) {
      mvpView.enablePostCommentButton(enabled);
    }
  }

  public class ShowNotificationDialogCommand extends b_2<CommentsView> {

    ShowNotificationDialogCommand() {
      super("showNotificationDialog", com.a.a.b.a.c.class);
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showNotificationDialog();
    }
  }

  public class ShowCommentPostedCommand extends b_2<CommentsView> {

    ShowCommentPostedCommand() {
      super("showCommentPosted", com.a.a.b.a.c.class);
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showCommentPosted();
    }
  }

  /**
   * Field order follows showFullThreadDialog's parameters; the presenter fills commentId with the
   * parent comment ID.
   */
  public class ShowFullThreadCommand extends b_2<CommentsView> {
    public final long commentId;
    public final long threadId;

    ShowFullThreadCommand(long commentId, long threadId) {
      super("showFullThreadDialog", com.a.a.b.a.c.class);
      this.commentId = commentId;
      this.threadId = threadId;
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showFullThreadDialog(commentId, threadId);
    }
  }

  /**
   * The flags are stored exactly as received; the broadcaster does not check that at most one is
   * set.
   */
  public class ShowStatusCommand extends b_2<CommentsView> {
    public final boolean empty;
    public final boolean error;
    public final boolean refreshing;

    ShowStatusCommand(boolean empty, boolean error, boolean refreshing) {
      super("showStatus", com.a.a.b.a.a_2.class);
      this.empty = empty;
      this.error = error;
      this.refreshing = refreshing;
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showStatus(empty, error, refreshing);
    }
  }

  /**
   * Null strings are kept as given; resetComposer sends nick, text and replyTo all as null.
   */
  public class ShowAddCommentCommand extends b_2<CommentsView> {
    public final boolean showAddView;
    public final String nick;
    public final String text;
    public final String replyTo;

    ShowAddCommentCommand(boolean showAddView, String nick, String text, String replyTo) {
      super("showAddCommentView", com.a.a.b.a.a_2.class);
      this.showAddView = showAddView;
      this.nick = nick;
      this.text = text;
      this.replyTo = replyTo;
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showAddCommentView(showAddView, nick, text, replyTo);
    }
  }

  public class ShowNotificationStatusCommand extends b_2<CommentsView> {
    public final boolean notificationsOn;

    ShowNotificationStatusCommand(boolean notificationsOn) {
      super("showNotificationStatus", com.a.a.b.a.a_2.class);
      this.notificationsOn = notificationsOn;
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showNotificationStatus(notificationsOn);
    }
  }

  public class ShowCommentsCommand extends b_2<CommentsView> {
    /**
     * Holds the list reference, not a copy, so a() passes whatever that list contains when it
     * runs.
     */
    public final List<Comment> comments;
    public final int highlightedCount;
    public final int filterMode;

    ShowCommentsCommand(List<Comment> comments, int highlightedCount, int filterMode) {
      super("showComments", com.a.a.b.a.a_2.class);
      this.comments = comments;
      this.highlightedCount = highlightedCount;
      this.filterMode = filterMode;
    }

    @Override
    public void a(CommentsView mvpView) {
      mvpView.showComments(comments, highlightedCount, filterMode);
    }
  }
}
