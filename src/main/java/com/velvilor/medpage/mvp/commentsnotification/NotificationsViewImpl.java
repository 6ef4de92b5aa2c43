package com.velvilor.medpage.mvp.commentsnotification;

import com.velvilor.medpage.db.entity.CommentsNotification;

import java.util.Iterator;
import java.util.List;

/**
 * Forwards each call to all attached views, and wraps the call in a command first.
 */
public class NotificationsViewImpl extends com.a.a.b.a_2<NotificationsView> implements NotificationsView{


  @Override
  public void showState(boolean progress, boolean empty, List<CommentsNotification> notifications) {
    ShowStateCommand showStateCommand = new ShowStateCommand(progress, empty, notifications);
    // The command goes to c_.a before the view check, so this happens even with no views attached.
    c_.a(showStateCommand);
    if (b == null) {

    } else if (b.isEmpty()) {

    } else {
      Iterator iterator = b.iterator();

      while (iterator.hasNext()) {
        ((NotificationsView) iterator.next())
            .showState(progress, empty, notifications);
      }
      // Reached only when at least one view received the call.
      c_.b(showStateCommand);
    }
  }

  @Override
  public void navigateToComments(CommentsNotification notification) {
    NavigateToCommentsCommand navigateToCommentsCommand = new NavigateToCommentsCommand(notification);
    c_.a(navigateToCommentsCommand);
    if (b == null) {

    } else if (b.isEmpty()) {

    } else {
      Iterator iterator = b.iterator();

      while (iterator.hasNext()) {
        ((NotificationsView) iterator.next())
            .navigateToComments(notification);
      }
      c_.b(navigateToCommentsCommand);
    }
  }

  public class ShowStateCommand extends com.a.a.b.b_2<NotificationsView> {
    public final boolean progress;
    public final boolean empty;
    /**
     * Held as given; the constructor makes no copy, so a passes on the same reference.
     */
    public final List<CommentsNotification> notifications;

    ShowStateCommand(boolean progress, boolean empty,
        List<CommentsNotification> notifications) {
      super("showState", com.a.a.b.a.a_2.class);
      this.progress = progress;
      this.empty = empty;
      this.notifications = notifications;
    }

    @Override
    public void a(NotificationsView objectToCall) {
      objectToCall.showState(this.progress, this.empty, this.notifications);
    }
  }


  public class NavigateToCommentsCommand extends com.a.a.b.b_2<NotificationsView> {
    public final CommentsNotification notification;

    NavigateToCommentsCommand(CommentsNotification notification) {
      // This command uses a different class from ShowStateCommand.
      super("navigateToComments", com.a.a.b.a.c.class);
      this.notification = notification;
    }

    @Override
    public void a(NotificationsView objectToCall) {
      objectToCall.navigateToComments(this.notification);
    }
  }
}
