/*
 * Writes CommentsNotification objects into an ObjectBox store through one native collect call per
 * object. The factory creates a cursor per transaction, and put casts and forwards to insert.
 * Insert sends the title and tbID and then stores the returned id on the entity. Property ids come
 * from the entity info once, at class load.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CommentsNotificationCursor extends Cursor {

   private final static CommentsNotificationEntityInfo.CommentsNotificationIdGetter FACTORY = CommentsNotificationEntityInfo.idGetter;
   private final static int TBID_PROPERTY = CommentsNotificationEntityInfo.tbID.id;
   private final static int TITLE_PROPERTY = CommentsNotificationEntityInfo.title.id;

   public CommentsNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, CommentsNotificationEntityInfo.INSTANCE, boxStore);
   }

   public final long getId(CommentsNotification entity) {
      return FACTORY.getId(entity);
   }

   @Override
   public long put(Object inc) {
      return this.insert((CommentsNotification) inc);
   }

   static final class CommentsNotificationCursorFactory implements io.objectbox.internal.CursorFactory<CommentsNotification> {
      @Override
      public Cursor<CommentsNotification> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new CommentsNotificationCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(CommentsNotification entity) {
      String title = entity.getTitle();
      // A null title passes property id 0, so its string slot is skipped and the property stays
      // unset instead of failing.
      int titleId = title != null ? TITLE_PROPERTY: 0;
      // Slots run in pairs of property id and value: three strings, one byte array, three longs,
      // three ints, one float and one double. Only the first string and the first long are filled
      // here.
      long id = this.collect313311(this.cursor, entity.getId(),
            3, titleId, title,
            0, null, 0,
            null, 0, null,
            TBID_PROPERTY, entity.getTbID(), 0,
            0L, 0, 0L,
            0, 0, 0,
            0, 0, 0,
            0, 0.0F, 0,
            0.0D);
      // The returned id replaces the entity's id, so an entity put with id 0 ends up holding its
      // new store id.
      entity.setId(id);
      return id;
   }

   @Override
   public long getId(Object obj) {
      return this.getId((CommentsNotification) obj);
   }
}
