/*
 * Writes CommentsNotificationQueueItem objects into an ObjectBox store. The nested factory makes
 * one cursor per transaction, put forwards to insert, and insert sends tbid and the flag in one
 * native call and assigns the returned id to the entity. The static property ids are taken from
 * the entity info and shared by all instances.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CommentsNotificationQueueItemCursor extends Cursor {

   private final static CommentsNotificationQueueItemEntityInfo.CommentsNotificationQueueItemIdGetter FACTORY = CommentsNotificationQueueItemEntityInfo.idGetter;
   private final static int TBID_PROPERTY = CommentsNotificationQueueItemEntityInfo.tbid.id;
   private final static int ENABLED_PROPERTY = CommentsNotificationQueueItemEntityInfo.enabled.id;

   public CommentsNotificationQueueItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, CommentsNotificationQueueItemEntityInfo.INSTANCE, boxStore);
   }

   public final long getId(CommentsNotificationQueueItem entity) {
      return FACTORY.getId(entity);
   }

   /**
    * put(Object) routes to insert and getId(Object) to getId(CommentsNotificationQueueItem); both cast, so another type throws ClassCastException.
    */
   @Override
   public long put(Object inc) {
      return this.insert((CommentsNotificationQueueItem) inc);
   }

   static final class CommentsNotificationQueueItemCursorFactory implements io.objectbox.internal.CursorFactory<CommentsNotificationQueueItem> {
      @Override
      public Cursor<CommentsNotificationQueueItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new CommentsNotificationQueueItemCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(CommentsNotificationQueueItem entity) {
      // Uses the four-long variant: tbid and the flag (true as 1, false as 0) fill two slots, and
      // the last two pass property id 0 and are ignored.
      long id = this.collect004000(this.cursor, entity.getId(),
            3, TBID_PROPERTY, entity.getTbid(),
            ENABLED_PROPERTY, entity.isEnabled() ? 1L : 0L, 0,
            0L, 0, 0L);
      // After this, the entity's id matches the stored record, so putting it again refers to that
      // record.
      entity.setId(id);
      return id;
   }

   @Override
   public long getId(Object obj) {
      return this.getId((CommentsNotificationQueueItem) obj);
   }
}
