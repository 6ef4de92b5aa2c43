/*
 * Writes Occupation objects into an ObjectBox store with one native collect call each. The nested
 * factory creates the cursor for a transaction, put forwards to insert, and insert stores the name
 * and occupation id and then assigns the returned id to the entity. Property ids and the id getter
 * come from OccupationInfo rather than an EntityInfo class.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class OccupationCursor extends Cursor {

   /**
    * Id getter from OccupationInfo, used to read an Occupation's current id.
    */
   private final static OccupationInfo.OccupationIdGetter FACTORY = OccupationInfo.idGetter;
   private final static int OCCUPATION_ID_PROPERTY = OccupationInfo.occupationIDProperty.id;
   private final static int OCCUPATION_NAME_PROPERTY = OccupationInfo.occupationNameProperty.id;

   public OccupationCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, OccupationInfo.INSTANCE, boxStore);
   }

   public final long getId(Occupation entity) {
      return FACTORY.getId(entity);
   }

   @Override
   public long put(Object inc) {
      return this.insert((Occupation) inc);
   }

   static final class CursorFactory implements io.objectbox.internal.CursorFactory<Occupation> {
      @Override
      public Cursor<Occupation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new OccupationCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(Occupation entity) {
      String occupationName = entity.getOccupationName();
      // A null name passes property id 0, so the string slot is skipped.
      int occupationNameId = occupationName != null ? OCCUPATION_NAME_PROPERTY: 0;
      // Only the first string slot (the name) and the first long slot (occupationID, widened from
      // int) are used. All other pairs pass id 0.
      long id = this.collect313311(this.cursor, entity.getId(),
            3, occupationNameId, occupationName,
            0, null, 0,
            null, 0, null,
            OCCUPATION_ID_PROPERTY, entity.getOccupationID(), 0,
            0L, 0, 0L,
            0, 0, 0,
            0, 0, 0,
            0, 0.0F, 0,
            0.0D);
      // The returned store id goes back onto the entity, so later puts address the same record.
      entity.setId(id);
      return id;
   }

   /**
    * put(Object) routes to insert and getId(Object) to getId(Occupation); both cast, so another type throws ClassCastException.
    */
   @Override
   public long getId(Object obj) {
      return this.getId((Occupation) obj);
   }
}
