/*
 * Records and forwards NotificationsView calls so that a detached view can catch up later. Each
 * method builds a command, registers it with mViewCommands, calls every attached view, and marks
 * the command applied only when at least one view was present. The two commands carry the
 * arguments and the strategy used to replay them.
 */
package com.velvilor.medpage.mvp.commentsnotification;

import com.velvilor.medpage.db.entity.CommentsNotification;

import java.util.Iterator;
import java.util.List;

public class NotificationsViewImpl extends com.arellomobile.mvp.viewstate.MvpViewState<NotificationsView> implements NotificationsView{


  @Override
  public void showState(boolean progress, boolean empty, List<CommentsNotification> notifications) {
    ShowStateCommand showStateCommand = new ShowStateCommand(progress, empty, notifications);
    // The command goes to mViewCommands.beforeApply before the view check, so this happens even with no views attached.
    mViewCommands.beforeApply(showStateCommand);
    if (mViews == null) {

    } else if (mViews.isEmpty()) {

    } else {
      Iterator iterator = mViews.iterator();

      while (iterator.hasNext()) {
        ((NotificationsView) iterator.next())
            .showState(progress, empty, notifications);
      }
      // Only reached after the loop has run over a non-empty view set.
      mViewCommands.afterApply(showStateCommand);
    }
  }

  @Override
  public void navigateToComments(CommentsNotification notification) {
    NavigateToCommentsCommand navigateToCommentsCommand = new NavigateToCommentsCommand(notification);
    // The navigation command is registered before dispatch, just like the state command.
    mViewCommands.beforeApply(navigateToCommentsCommand);
    if (mViews == null) {

    } else if (mViews.isEmpty()) {

    } else {
      Iterator iterator = mViews.iterator();

      while (iterator.hasNext()) {
        ((NotificationsView) iterator.next())
            .navigateToComments(notification);
      }
      // Skipped when no view is attached, as in showState.
      mViewCommands.afterApply(navigateToCommentsCommand);
    }
  }

  public class ShowStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NotificationsView> {
    /**
     * These fields hold the arguments so that apply can replay the exact call.
     */
    public final boolean progress;
    public final boolean empty;
    public final List<CommentsNotification> notifications;

    ShowStateCommand(boolean progress, boolean empty,
        List<CommentsNotification> notifications) {
      // AddToEndSingleStrategy keeps only the newest showState command queued, so only the latest
      // progress, empty or list state is replayed.
      super("showState", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
      this.progress = progress;
      this.empty = empty;
      this.notifications = notifications;
    }

    @Override
    public void apply(NotificationsView objectToCall) {
      objectToCall.showState(this.progress, this.empty, this.notifications);
    }
  }


  public class NavigateToCommentsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NotificationsView> {
    public final CommentsNotification notification;

    NavigateToCommentsCommand(CommentsNotification notification) {
      // OneExecutionStateStrategy prevents a navigation from being repeated when a view
      // re-attaches.
      super("navigateToComments", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
      this.notification = notification;
    }

    @Override
    public void apply(NotificationsView objectToCall) {
      objectToCall.navigateToComments(this.notification);
    }
  }
}
