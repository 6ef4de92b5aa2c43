package com.velvilor.medpage.mvp.comments;

import a.a.g;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.repository.CommentRepositoryImpl;
import com.velvilor.medpage.repository.CommentRepository;
import com.velvilor.medpage.utils.CommentRules;

import io.a.n;
import io.a.v;
import io.a.w;

import java.util.ArrayList;
import java.util.List;

public final class CommentsPresenter extends DisposablePresenter<CommentsView> {

  private final long threadId;
  private final String itemTitle;
  private final int limit;
  private final boolean subscribed;
  private final CommentRepository interactor;
  private final v uiScheduler;
  private final v bgScheduler;

  private List<Comment> comments;
  private int filterMode;
  private String replyToId;


  public CommentsPresenter(long threadId, String itemTitle, int limit, boolean subscribed,
                           CommentRepository interactor, v uiScheduler, v bgScheduler) {
    this.threadId = threadId;
    this.itemTitle = itemTitle;
    this.limit = limit;
    this.subscribed = subscribed;
    this.interactor = interactor;
    this.uiScheduler = uiScheduler;
    this.bgScheduler = bgScheduler;
    this.comments = g.a();
  }

  // Substitutes the default interactor and schedulers for the arguments flagged in defaultsMask.
  public CommentsPresenter(long threadId, String itemTitle, int limit, boolean subscribed,
                           CommentRepository interactor, v uiScheduler, v bgScheduler,
                           int defaultsMask, a.e.b.g marker) {
    // Bits 0x10, 0x20 and 0x40 replace interactor, uiScheduler and bgScheduler with their
    // defaults; other bits are ignored here. E.g. mask 0x60 keeps the given interactor but
    // replaces both schedulers.
    this(threadId, itemTitle, limit, subscribed,
        (defaultsMask & 0x10) != 0
            ? new CommentRepositoryImpl(threadId, null, null, null, null, null, 62, null)
            : interactor,
        (defaultsMask & 0x20) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
        (defaultsMask & 0x40) != 0 ? io.a.j.a_2.b() : bgScheduler);
  }

  @Override
  protected void a() {
    super.a();

    // A positive limit starts with only the empty flag set; zero or a negative limit starts with
    // only the refreshing flag set.
    if (limit > 0) {
      c().showStatus(true, false, false);
    } else {
      c().showStatus(false, false, true);
    }

    w<Integer> countSingle = interactor.observeCommentCount()
        .b(bgScheduler)
        .a(uiScheduler);
    io.a.i.a_2.a(
        io.a.i.b_2.a(countSingle,
            (a.e.a.b_2<Throwable, a.p>) it -> {
              // Any failure of the count leaves only the error flag set.
              c().showStatus(false, true, false);
              return a.p.a;
            },
            (a.e.a.b_2<Integer, a.p>) it -> {
              // Composer visibility follows the subscribed value fixed at construction, not the
              // current notification setting.
              c().showAddCommentView(subscribed, interactor.getCurrentUserId(), null, null);
              // The null check guards unboxing; a null count falls through and clears all three
              // flags.
              if (it != null && it == 0) {
                c().showStatus(false, false, true);
              } else {
                c().showStatus(false, false, false);
              }
              return a.p.a;
            }), getDisposables());

    n<List<CommentsNotification>> notifications = interactor.loadCommentNotifications()
        .subscribeOn(bgScheduler)
        .observeOn(uiScheduler);
    io.a.i.a_2.a(
        io.a.i.b_2.a(notifications, null, null, (a.e.a.b_2<List<CommentsNotification>, a.p>) it -> {
          c().showNotificationStatus(!it.isEmpty());
          return a.p.a;
        }, 3, null), getDisposables());

    n<List<Comment>> observedComments = interactor.loadAllComments()
        .subscribeOn(bgScheduler)
        .observeOn(uiScheduler);
    io.a.i.a_2.a(
        io.a.i.b_2.a(observedComments, null, null, (a.e.a.b_2<List<Comment>, a.p>) it -> {
          // Each emission replaces the cached list; the rebuild uses fromCache true, so no extra
          // value is emitted first.
          comments = it;
          loadComments(true);
          return a.p.a;
        }, 3, null), getDisposables());
  }

  /**
   * Re-filters with fromCache false, so the view receives an extra g.a() value before the filtered
   * list.
   */
  public void setFilterMode(int mode) {
    filterMode = mode;
    loadComments(false);
  }

  public void recommendComment(Comment comment) {
    io.a.b.b_2 subscription = interactor.saveComment(comment)
        .b(bgScheduler)
        .a();
    io.a.i.a_2.a(subscription, getDisposables());
  }

  public void quoteComment(String commentText, String nickname) {
    c().enablePostCommentButton(CommentRules.INSTANCE.isCommentValid(commentText, nickname));
  }

  public void postComment(String nick, String text, boolean subscribe) {
    // The composer is reset and the confirmation shown before the request is subscribed, so
    // neither waits for the post's result.
    resetComposer();
    c().showCommentPosted();

    io.a.b.b_2 subscription = interactor.postComment(nick, text, replyToId)
        .b(bgScheduler)
        .a();
    io.a.i.a_2.a(subscription, getDisposables());

    // Always called, so posting with subscribe false also switches notifications off.
    switchNotifications(subscribe);
  }

  public void switchNotifications(boolean enabled) {
    io.a.b.b_2 subscription = interactor.setCommentsEnabled(enabled, itemTitle)
        .b(bgScheduler)
        .a();
    io.a.i.a_2.a(subscription, getDisposables());

    // The dialog appears only when enabling was requested but isCommentsEnabled reports false.
    if (!interactor.isCommentsEnabled() && enabled) {
      c().showNotificationDialog();
    }
  }

  public void showAddCommentView(boolean visible, String nick, String text, String replyTo) {
    c().showAddCommentView(visible, nick, text, replyTo);
  }

  public void replyToComment(Comment comment) {
    // Kept as text for postComment; resetComposer sets it back to null.
    replyToId = String.valueOf(comment.getCommentID());
    c().showAddCommentView(true, interactor.getCurrentUserId(), comment.getCommentAuthor(), null);
  }

  public void openFullThread(Comment comment) {
    // The parent comment's ID goes into the parameter the view calls commentId.
    c().showFullThreadDialog(comment.getParentCommentID(), threadId);
  }

  public void openCommentComposer() {
    c().showAddCommentView(true, interactor.getCurrentUserId(), null, null);
  }

  public void resetComposer() {
    c().showAddCommentView(false, null, null, null);
    replyToId = null;
  }

  /**
   * Mode 0 passes the cached list through as is, not a copy. Any other mode keeps only comments
   * with at least one recommendation, sorted by CommentScoreComparator; e.g. counts [0, 2, 5] give
   * [5, 2].
   */
  private void loadComments(boolean fromCache) {
    n<List<Comment>> observable = n.<List<Comment>>create(it -> {
      if (!fromCache) {
        it.a(g.a());
      }

      List<Comment> loadedComments;
      if (filterMode == 0) {
        loadedComments = comments;
      } else {
        loadedComments = new ArrayList<>();
        for (Comment comment : comments) {
          if (comment.getRecommendedNum() > 0) {
            loadedComments.add(comment);
          }
        }
        loadedComments = g.a(loadedComments, new CommentScoreComparator<Comment>());
      }

      it.a(loadedComments);
      it.a();
    }).subscribeOn(bgScheduler)
        .observeOn(uiScheduler);

    io.a.i.a_2.a(
        io.a.i.b_2.a(observable, null, null, (a.e.a.b_2<List<Comment>, a.p>) it -> {
          // Counted over the whole cached list, not the filtered one, so the count is the same in
          // every filter mode.
          int highlightedCount = 0;
          for (Comment comment : comments) {
            highlightedCount += comment.getRecommendedNum() > 0 ? 1 : 0;
          }
          c().showComments(it, highlightedCount, filterMode);
          return a.p.a;
        }, 3, null), getDisposables());
  }
}
