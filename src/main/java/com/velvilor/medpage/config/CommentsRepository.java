/*
 * Exposes comment notifications from the DAO as a stream and updates a single one by ID. The
 * update writes through the DAO and then starts a sync command that queues the change, completing
 * only after both calls return.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.repository.CommentsNotificationRepository;
import com.velvilor.medpage.db.CommentsNotificationDao;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.sync.command.CommentsNotificationChangeQueueCommand;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CommentsRepository implements CommentsNotificationRepository {
   private final CommentsNotificationDao repository;

   @Override
   public io.reactivex.Observable<List<CommentsNotification>> loadCommentsNotifications() {
      return this.repository.observeAll();
   }

   @Override
   public Completable deleteNotification(final long tbid) {
      // Work happens only on subscription and on the subscribing thread; an exception from the DAO
      // or the command reaches onError and onComplete is skipped.
      Completable completable = Completable.create(new CompletableOnSubscribe() {
         @Override
         public final void subscribe(CompletableEmitter it) {
            // Mask 2 leaves the second DAO argument at its default, so only tbid and false are
            // passed through.
            CommentsNotificationDao.updateNotification$default(CommentsRepository.this.getRepository(), tbid, null, false, 2, null);
            // The queued change goes to the server, as CommentsInteractor sends its own.
            new CommentsNotificationChangeQueueCommand().start();
            it.onComplete();
         }
      });
      return completable;
   }

   /**
    * Used by the subscriber above to reach the DAO.
    */
   public final CommentsNotificationDao getRepository() {
      return this.repository;
   }

   public CommentsRepository(CommentsNotificationDao repo) {
      this.repository = repo;
   }

   // Default-argument constructor: bit 1 in mask selects a new repository.
   public CommentsRepository(CommentsNotificationDao repo, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? new CommentsNotificationDao() : repo);
   }

   public CommentsRepository() {
      this(null, 1, null);
   }
}
