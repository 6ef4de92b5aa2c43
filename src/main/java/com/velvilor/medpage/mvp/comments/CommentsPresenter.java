/*
 * Runs the comments screen's logic. On first attach it subscribes to the repository's comment
 * count, notification list and full comment list, working on bgScheduler and delivering to the
 * view state on uiScheduler. Each emitted list is cached in comments and passed through
 * loadComments, which filters and orders it by filterMode. User actions start repository calls
 * whose results are not observed and update the composer through the view state. Subscriptions go
 * into the container inherited from DisposablePresenter, so destroy clears them together.
 */
package com.velvilor.medpage.mvp.comments;

import kotlin.collections.CollectionsKt;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.config.CommentsInteractor;
import com.velvilor.medpage.repository.CommentRepository;
import com.velvilor.medpage.utils.CommentRules;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class CommentsPresenter extends DisposablePresenter<CommentsView> {

  private final long threadId;
  private final String itemTitle;
  /**
   * Only its sign matters: a positive value starts the screen with the empty flag, and zero or a
   * negative value starts it with the refreshing flag.
   */
  private final int limit;
  private final boolean subscribed;
  private final CommentRepository interactor;
  private final Scheduler uiScheduler;
  private final Scheduler bgScheduler;

  /**
   * Latest unfiltered list from loadAllComments. It starts empty, so filtering before the first
   * emission shows nothing, and highlightedCount is always counted over it.
   */
  private List<Comment> comments;
  /**
   * 0 shows comments in loaded order; any other value keeps only comments with a positive
   * recommendation count, highest first.
   */
  private int filterMode;
  /**
   * Set by replyToComment and cleared by resetComposer; postComment sends it as it is, null
   * included.
   */
  private String replyToId;


  public CommentsPresenter(long threadId, String itemTitle, int limit, boolean subscribed,
                           CommentRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler) {
    this.threadId = threadId;
    this.itemTitle = itemTitle;
    this.limit = limit;
    this.subscribed = subscribed;
    this.interactor = interactor;
    this.uiScheduler = uiScheduler;
    this.bgScheduler = bgScheduler;
    this.comments = CollectionsKt.emptyList();
  }

  /**
   * Mask 0x70 sets bits 0x10, 0x20 and 0x40, so the interactor and both schedulers all take their
   * defaults.
   */
  public CommentsPresenter(long threadId, String itemTitle, int limit, boolean subscribed) {
    this(threadId, itemTitle, limit, subscribed, null, null, null, 0x70, null);
  }

  // Substitutes the default interactor and schedulers for the arguments flagged in defaultsMask.
  public CommentsPresenter(long threadId, String itemTitle, int limit, boolean subscribed,
                           CommentRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler,
                           int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // The defaults are an interactor built for this threadId, the Android main thread for UI work
    // and the io pool for background work.
    this(threadId, itemTitle, limit, subscribed,
        (defaultsMask & 0x10) != 0
            ? new CommentsInteractor(threadId, null, null, null, null, null, 62, null)
            : interactor,
        (defaultsMask & 0x20) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
        (defaultsMask & 0x40) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();

    if (limit > 0) {
      getViewState().showStatus(true, false, false);
    } else {
      getViewState().showStatus(false, false, true);
    }

    // An error switches to the error flag. On success the composer's visibility follows
    // subscribed; a count of exactly 0 sets refreshing, while any other count, or null, clears all
    // three flags.
    Single<Integer> countSingle = interactor.observeCommentCount()
        .subscribeOn(bgScheduler)
        .observeOn(uiScheduler);
    io.reactivex.rxkotlin.DisposableKt.addTo(
        io.reactivex.rxkotlin.SubscribersKt.subscribeBy(countSingle,
            (kotlin.jvm.functions.Function1<Throwable, kotlin.Unit>) it -> {
              getViewState().showStatus(false, true, false);
              return kotlin.Unit.INSTANCE;
            },
            (kotlin.jvm.functions.Function1<Integer, kotlin.Unit>) it -> {
              getViewState().showAddCommentView(subscribed, interactor.getCurrentUserId(), null, null);
              if (it != null && it == 0) {
                getViewState().showStatus(false, false, true);
              } else {
                getViewState().showStatus(false, false, false);
              }
              return kotlin.Unit.INSTANCE;
            }), getDisposables());

    Observable<List<CommentsNotification>> notifications = interactor.loadCommentNotifications()
        .subscribeOn(bgScheduler)
        .observeOn(uiScheduler);
    // The notification indicator is on whenever the list is non-empty; errors and completion go to
    // the shared RxStubs handlers.
    io.reactivex.rxkotlin.DisposableKt.addTo(
        io.reactivex.rxkotlin.SubscribersKt.subscribeBy(notifications, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, (kotlin.jvm.functions.Function1<List<CommentsNotification>, kotlin.Unit>) it -> {
          getViewState().showNotificationStatus(!it.isEmpty());
          return kotlin.Unit.INSTANCE;
        }), getDisposables());

    Observable<List<Comment>> observedComments = interactor.loadAllComments()
        .subscribeOn(bgScheduler)
        .observeOn(uiScheduler);
    // Each new list replaces the cache and re-filters with fromCache true, so no blank list is
    // shown in between.
    io.reactivex.rxkotlin.DisposableKt.addTo(
        io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observedComments, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, (kotlin.jvm.functions.Function1<List<Comment>, kotlin.Unit>) it -> {
          comments = it;
          loadComments(true);
          return kotlin.Unit.INSTANCE;
        }), getDisposables());
  }

  /**
   * Re-filters with fromCache false, so the view receives an extra CollectionsKt.emptyList() value before the filtered
   * list.
   */
  public void setFilterMode(int mode) {
    filterMode = mode;
    loadComments(false);
  }

  public void recommendComment(Comment comment) {
    // The save is started on bgScheduler and not observed, so neither success nor failure reaches
    // the view from here.
    io.reactivex.disposables.Disposable subscription = interactor.saveComment(comment)
        .subscribeOn(bgScheduler)
        .subscribe();
    io.reactivex.rxkotlin.DisposableKt.addTo(subscription, getDisposables());
  }

  public void quoteComment(String commentText, String nickname) {
    // Only re-checks whether posting is allowed for this text and nickname; the quoted text is not
    // stored.
    getViewState().enablePostCommentButton(CommentRules.INSTANCE.isCommentValid(commentText, nickname));
  }

  public void postComment(String nick, String text, boolean subscribe) {
    // The request takes replyToId before the composer is reset (which clears it); neither the
    // reset nor the confirmation waits for the post's result.
    io.reactivex.disposables.Disposable subscription = interactor.postComment(nick, text, replyToId)
        .subscribeOn(bgScheduler)
        .subscribe();
    io.reactivex.rxkotlin.DisposableKt.addTo(subscription, getDisposables());
    resetComposer();
    getViewState().showCommentPosted();

    switchNotifications(subscribe);
  }

  public void switchNotifications(boolean enabled) {
    // isCommentsEnabled is read right after the update is handed to bgScheduler, without waiting
    // for it. The dialog opens when enabling is requested while that read returns false.
    io.reactivex.disposables.Disposable subscription = interactor.setCommentsEnabled(enabled, itemTitle)
        .subscribeOn(bgScheduler)
        .subscribe();
    io.reactivex.rxkotlin.DisposableKt.addTo(subscription, getDisposables());

    if (!interactor.isCommentsEnabled() && enabled) {
      getViewState().showNotificationDialog();
    }
  }

  public void showAddCommentView(boolean visible, String nick, String replyTo, String text) {
    getViewState().showAddCommentView(visible, nick, replyTo, text);
  }

  public void replyToComment(Comment comment) {
    // Kept as a string for the next postComment; the composer opens with the target's author as
    // replyTo.
    replyToId = String.valueOf(comment.getCommentID());
    getViewState().showAddCommentView(true, interactor.getCurrentUserId(), comment.getCommentAuthor(), null);
  }

  public void openFullThread(Comment comment) {
    getViewState().showFullThreadDialog(comment.getParentCommentID(), threadId);
  }

  public void openCommentComposer() {
    getViewState().showAddCommentView(true, interactor.getCurrentUserId(), null, null);
  }

  public void resetComposer() {
    // Hides the composer and drops the reply target, so the next postComment sends a null
    // replyToId.
    getViewState().showAddCommentView(false, null, null, null);
    replyToId = null;
  }

  /**
   * Example with filterMode 1 and counts [0, 3, 5]: the 0 is dropped, the rest sort to [5, 3], and
   * the view gets [5, 3] with highlightedCount 2.
   */
  private void loadComments(boolean fromCache) {
    // The body runs on bgScheduler at subscription and reads comments and filterMode then, not
    // when loadComments was called.
    Observable<List<Comment>> observable = Observable.<List<Comment>>create(it -> {
      if (!fromCache) {
        it.onNext(CollectionsKt.emptyList());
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
        loadedComments = CollectionsKt.sortedWith(loadedComments, new CommentScoreComparator<Comment>());
      }

      it.onNext(loadedComments);
      it.onComplete();
    }).subscribeOn(bgScheduler)
        .observeOn(uiScheduler);

    io.reactivex.rxkotlin.DisposableKt.addTo(
        io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, (kotlin.jvm.functions.Function1<List<Comment>, kotlin.Unit>) it -> {
          // Counted over the full cached list at delivery time, so it is the same whichever
          // filterMode is active.
          int highlightedCount = 0;
          for (Comment comment : comments) {
            highlightedCount += comment.getRecommendedNum() > 0 ? 1 : 0;
          }
          getViewState().showComments(it, highlightedCount, filterMode);
          return kotlin.Unit.INSTANCE;
        }), getDisposables());
  }
}
