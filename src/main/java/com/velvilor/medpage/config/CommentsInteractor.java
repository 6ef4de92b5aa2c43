/*
 * Provides the comment features for one article: fetching, threading and caching comments, posting
 * and recommending them, and managing comment notifications. observeCommentCount fetches the
 * article's comments from the API, orders them into threads, maps them to database entities and
 * replaces the locally stored set. loadComments and loadAllComments then observe that local store.
 * The write operations are Completables that run their DAO calls only when subscribed, and
 * setCommentsEnabled also queues a command that syncs the notification change.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.CommentDTO;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.CommentRepository;
import com.velvilor.medpage.db.CommentDao;
import com.velvilor.medpage.db.CommentsNotificationDao;
import com.velvilor.medpage.db.EntityMapperKt;
import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.NotificationChannels;
import com.velvilor.medpage.sync.command.CommentsNotificationChangeQueueCommand;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

public final class CommentsInteractor implements CommentRepository {

   /**
    * The article id scopes every query, post and notification update.
    */
   private final long articleId;
   private final ApiInterface api;
   private final AppPreferences prefs;
   private final NotificationChannels notifHelper;
   private final CommentDao repo;
   private final CommentsNotificationDao notificationsRepo;

   public CommentsInteractor(long articleId, ApiInterface api, AppPreferences prefs, NotificationChannels notifHelper, CommentDao repo, CommentsNotificationDao notificationsRepo) {
      super();
      this.articleId = articleId;
      this.api = api;
      this.prefs = prefs;
      this.notifHelper = notifHelper;
      this.repo = repo;
      this.notificationsRepo = notificationsRepo;
   }

   /**
    * The mask bits 2, 4, 8, 16 and 32 replace the API, preferences, notification helper, comment
    * DAO and notification DAO with their defaults. The article id has no default.
    */
   public CommentsInteractor(long articleId, ApiInterface api, AppPreferences prefs, NotificationChannels notifHelper, CommentDao repo, CommentsNotificationDao notificationsRepo, int mask, DefaultConstructorMarker defaults) {
      this(articleId, (mask & 2) != 0 ? ServiceLocator.getApi() : api,
            (mask & 4) != 0 ? ServiceLocator.getPreferences() : prefs,
            (mask & 8) != 0 ? ServiceLocator.getNotificationHelper() : notifHelper,
            (mask & 16) != 0 ? new CommentDao() : repo,
            (mask & 32) != 0 ? new CommentsNotificationDao() : notificationsRepo);
   }

   // Sorts by date and places each top-level comment before its direct replies.
   private List<CommentDTO> threadComments(List<CommentDTO> list) {
      int count = list.size();
      // A list with zero or one comment is returned unsorted, even if its only comment is a reply.
      if (count <= 1) return list;
      // Sorts the caller's list in place, so the input order changes.
      Collections.sort(list, CommentDateComparator.INSTANCE);
      List<CommentDTO> sorted = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
         CommentDTO comment = list.get(i);
         if (comment.getParentCommentId() == 0) {
            sorted.add(comment);
            // Replies are looked for only from this parent's position onward. A reply dated before
            // its parent, or a reply to a reply, is left out of the result. For example, the
            // sorted list A(1, parent 0), B(2, parent 1), C(3, parent 0), D(4, parent 1) becomes
            // A, B, D, C.
            List<CommentDTO> replies = collectReplies(list, comment.getCommentId(), i);
            sorted.addAll(replies);
         }
      }
      return sorted;
   }

   private List<CommentDTO> collectReplies(List<CommentDTO> comments, long id, int index) {
      // Copies the items from index to the end of the list, then keeps those whose parent id
      // matches id, in order.
      Iterable<Integer> range = RangesKt.until(index, comments.size());
      ArrayList<CommentDTO> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator it = range.iterator();
      while (it.hasNext()) {
         int ix = ((IntIterator) it).nextInt();
         result.add(comments.get(ix));
      }
      Collection<CommentDTO> filtered = new ArrayList<CommentDTO>();
      for (CommentDTO element : result) {
         if (((CommentDTO) element).getParentCommentId() == id) filtered.add(element);
      }
      return (List<CommentDTO>) filtered;
   }

   @Override
   public final Completable saveComment(final Comment comment) {
      Completable completable = Completable.create(new CompletableOnSubscribe() {
         @Override
         public final void subscribe(CompletableEmitter it) {
            // Passes the comment to the DAO's recommend call when subscribed.
            CommentsInteractor.this.repo.recommendComment(comment);
            it.onComplete();
         }
      });
      return completable;
   }

   @Override
   public final Completable postComment(final String nickname, final String comment, final String email) {
      Completable completable = Completable.create(new CompletableOnSubscribe() {
          @Override
         public final void subscribe(CompletableEmitter it) {
            // Saves the nickname before posting, so it is kept even if the post fails.
            CommentsInteractor.this.setNickname(nickname);
            CommentsInteractor.this.repo.postComment(nickname, comment, email, CommentsInteractor.this.articleId);
            it.onComplete();
         }
      });
      return completable;
   }

   @Override
   public final Completable setCommentsEnabled(final boolean enabled, final String title) {
      Completable completable = Completable.create(new CompletableOnSubscribe() {
          @Override
         public final void subscribe(CompletableEmitter it) {
            // Stores the enabled flag and title for this article, then starts the queue command
            // that sends the change.
            CommentsInteractor.this.notificationsRepo.updateNotification(CommentsInteractor.this.articleId, title, enabled);
            new CommentsNotificationChangeQueueCommand().start();
            it.onComplete();
         }
      });
      return completable;
   }

   @Override
   public final Observable<List<Comment>> loadComments(long commentId) {
      // Observes the article's stored comments and applies CommentFilter to each emitted list, so
      // subscribers get the given comment and its direct replies.
      Observable<List<Comment>> list = repo.observeByTbId(articleId).map(new CommentFilter<>(commentId));
      return list;
   }

   public void setNickname(String nickname) {
      prefs.edit().setCommentsNickname(nickname).apply();
   }

   @Override
   public boolean isCommentsEnabled() {
      // True only when the app's notifications and its "comments" channel are both enabled.
      return notifHelper.areNotificationsEnabled() && notifHelper.isChannelEnabled("comments");
   }

   @Override
   public String getCurrentUserId() {
      // Returns the saved comments nickname as the current user id.
      return prefs.getCommentsNickname();
   }

   @Override
   public Single<Integer> observeCommentCount() {
      // Requests the article's comments with the stored user id. The list size is emitted only
      // after the local comments have been replaced.
      Single<Integer> count = this.api.getNewsItemComments(this.articleId, this.prefs.getUserId()).map((Function<List<CommentDTO>, Integer>) new Function<List<CommentDTO>, Integer>() {
         @Override
         public final Integer apply(List<CommentDTO> it) {
            List<CommentDTO> threaded = CommentsInteractor.this.threadComments(it);
            Iterable<CommentDTO> source = threaded;
            ArrayList<Comment> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
            for (CommentDTO item : source) {
               destination.add(EntityMapperKt.toComment(item, CommentsInteractor.this.articleId));
            }
            List<Comment> comments = destination;
            // Replaces the stored comments with the threaded list, which in turn updates the
            // observers of loadComments and loadAllComments.
            CommentsInteractor.this.repo.replaceComments(comments);
            return comments.size();
         }
      });
      return count;
   }

   @Override
   public Observable<List<Comment>> loadAllComments() {
      Observable<List<Comment>> results = repo.observeByTbId(articleId);
      return results;
   }

   @Override
   public Observable<List<CommentsNotification>> loadCommentNotifications() {
      // Observes the notification records for this article from the notification DAO.
      Observable<List<CommentsNotification>> notifs = notificationsRepo.observeByTbId(articleId);
      return notifs;
   }
}
