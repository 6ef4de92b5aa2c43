/*
 * Declares the calls a notifications presenter makes on its view, plus a static helper that fills
 * omitted showState arguments from a bit mask.
 */
package com.velvilor.medpage.mvp.commentsnotification;

import kotlin.collections.CollectionsKt;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.db.entity.CommentsNotification;

import java.util.List;

public interface NotificationsView extends MvpView {

  void showState(boolean progress, boolean empty, List<CommentsNotification> notifications);

  void navigateToComments(CommentsNotification notification);

  // Each argument whose bit is set in mask is replaced by its default.
  public final class NotificationsViewDefaults {
    /**
     * A non-null marker throws. Bits 1, 2 and 4 reset progress to false, empty to false and
     * notifications to an empty list. For example, mask 6 with (true, x, y) yields showState(true,
     * false, []). The resolved call then goes to the given view, which here is the presenter's
     * view state.
     */
    public static void showState(NotificationsView view, boolean progress, boolean empty, List notifications,
        int mask, Object marker) {
      if (marker != null) {
        throw (new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showState"));
      } else {
        if ((mask & 1) != 0) {
          progress = false;
        }

        if ((mask & 2) != 0) {
          empty = false;
        }

        if ((mask & 4) != 0) {
          notifications = (List) CollectionsKt.emptyList();
        }

        view.showState(progress, empty, notifications);
      }
    }

  }
}
