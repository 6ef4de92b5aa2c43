/*
 * Lists every call the comments presenter makes on its screen, plus a nested helper that fills
 * Kotlin-style default arguments from a bit mask before calling the real method.
 */
package com.velvilor.medpage.mvp.comments;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.db.entity.Comment;

import java.util.List;

public interface CommentsView extends MvpView {

  void showNotificationDialog();

  /**
   * The presenter passes a comment's parent id as commentId.
   */
  void showFullThreadDialog(long commentId, long threadId);

  void showCommentPosted();

  void enablePostCommentButton(boolean enabled);

  void showNotificationStatus(boolean notificationsOn);

  /**
   * highlightedCount counts recommended comments in the whole cached list, not in comments as
   * filtered.
   */
  void showComments(List<Comment> comments, int highlightedCount, int filterMode);

  void showAddCommentView(boolean showAddView, String nick, String replyTo, String text);

  /**
   * The presenter sets at most one of the three flags per call; all three are false once a nonzero
   * comment count arrives.
   */
  void showStatus(boolean empty, boolean error, boolean refreshing);

  // Default-argument entry points; bits set in defaultsMask replace the matching argument with its default.
  final class CommentsViewDefaults {

    /**
     * A non-null marker throws. Bits 2, 4 and 8 replace nick, replyTo and text with null; bit 1 is
     * ignored because showAddView has no default.
     */
    public static void showAddCommentView(CommentsView $this, boolean showAddView, String nick, String replyTo,
                                          String text, int defaultsMask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showAddCommentView");
      }
      $this.showAddCommentView(showAddView, (defaultsMask & 2) != 0 ? null : nick,
          (defaultsMask & 4) != 0 ? null : replyTo, (defaultsMask & 8) != 0 ? null : text);
    }

    /**
     * Bits 1, 2 and 4 replace the first, second and third flag with false; a non-null marker
     * throws.
     */
    public static void showStatus(CommentsView $this, boolean b, boolean b1, boolean b2, int defaultsMask,
                                  Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showStatus");
      }
      $this.showStatus((defaultsMask & 1) != 0 ? false : b, (defaultsMask & 2) != 0 ? false : b1,
          (defaultsMask & 4) != 0 ? false : b2);
    }
  }
}
