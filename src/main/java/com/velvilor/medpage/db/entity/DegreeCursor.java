/*
 * Writes Degree objects into an ObjectBox store. The nested factory creates a cursor per
 * transaction, put and getId(Object) cast and forward to the typed methods, and insert sends the
 * name and degree id in one native call before setting the returned id on the entity.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class DegreeCursor extends Cursor {

   private final static DegreeEntityInfo.DegreeIdGetter FACTORY = DegreeEntityInfo.idGetter;
   private final static int DEGREE_ID_PROPERTY = DegreeEntityInfo.degreeID.id;
   private final static int DEGREE_NAME_PROPERTY = DegreeEntityInfo.degreeName.id;

   public DegreeCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, DegreeEntityInfo.INSTANCE, boxStore);
   }

   public final long getId(Degree entity) {
      return FACTORY.getId(entity);
   }

   @Override
   public long put(Object inc) {
      return this.insert((Degree) inc);
   }

   static final class DegreeCursorFactory implements io.objectbox.internal.CursorFactory<Degree> {
      @Override
      public Cursor<Degree> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new DegreeCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(Degree entity) {
      String degreeName = entity.getDegreeName();
      // Property id 0 for a null name makes the store skip that string slot.
      int degreeNameId = degreeName != null ? DEGREE_NAME_PROPERTY: 0;
      // degreeName uses the first string slot and degreeID the first long slot. Every other pair
      // passes id 0 and a placeholder value.
      long id = this.collect313311(this.cursor, entity.getId(),
            3, degreeNameId, degreeName,
            0, null, 0,
            null, 0, null,
            DEGREE_ID_PROPERTY, entity.getDegreeID(), 0,
            0L, 0, 0L,
            0, 0, 0,
            0, 0, 0,
            0, 0.0F, 0,
            0.0D);
      // The entity now carries its store id, so another put of it refers to the same record.
      entity.setId(id);
      return id;
   }

   /**
    * put(Object) routes to insert and getId(Object) to getId(Degree); both cast, so another type throws ClassCastException.
    */
   @Override
   public long getId(Object obj) {
      return this.getId((Degree) obj);
   }
}
