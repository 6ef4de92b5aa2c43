/*
 * Writes Profession objects into an ObjectBox store and then applies their relation changes. The
 * nested factory builds a cursor per transaction, and put forwards to insert. Insert first stores
 * the scalar fields, then sets the returned id and the store reference on the entity, and only
 * then asks each of the three ToMany lists to write its pending changes. That order lets the
 * relations see the id just assigned.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ProfessionCursor extends Cursor {

   private final static ProfessionInfo.ProfessionIdGetter FACTORY = ProfessionInfo.idGetter;
   private final static int PROFESSION_ID_PROPERTY = ProfessionInfo.professionIDProperty.id;
   private final static int PROF_TITLE_PROPERTY = ProfessionInfo.profTitleProperty.id;
   private final static int PROF_AD_PROPERTY = ProfessionInfo.profAdProperty.id;

   public ProfessionCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, ProfessionInfo.INSTANCE, boxStore);
   }

   /**
    * Gives the entity the store its relations use; insert calls this after setting the id.
    */
   private final void attachBoxStore(Profession entity) {
      entity.__boxStore = this.boxStoreForEntities;
   }

   public final long getId(Profession entity) {
      return FACTORY.getId(entity);
   }

   @Override
   public long put(Object inc) {
      return this.insert((Profession) inc);
   }

   static final class CursorFactory implements io.objectbox.internal.CursorFactory<Profession> {
      @Override
      public Cursor<Profession> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new ProfessionCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(Profession entity) {
      String profTitle = entity.getProfTitle();
      int profTitleId = profTitle != null ? PROF_TITLE_PROPERTY: 0;
      String profAd = entity.getProfAd();
      int profAdId = profAd != null ? PROF_AD_PROPERTY: 0;
      // Both strings fill the first two string slots, and each becomes id 0 when null.
      // professionID goes into the first long slot, cast from int, and every other pair passes id
      // 0.
      long id = this.collect313311(this.cursor, entity.getId(),
            3, profTitleId, profTitle,
            profAdId, profAd, 0,
            null, 0, null,
            PROFESSION_ID_PROPERTY, (long)entity.getProfessionID(), 0,
            0L, 0, 0L,
            0, 0, 0,
            0, 0, 0,
            0, 0.0F, 0,
            0.0D);
      entity.setId(id);
      // Must follow setId and precede the relation checks below, since the ToMany lists resolve
      // through the entity's store and need its id.
      this.attachBoxStore(entity);
      // Each check applies only that list's pending changes, for Specialty, then Degree, then
      // Occupation, inside the same transaction as the scalar write.
      this.checkApplyToManyToDb(entity.specialtyList, Specialty.class);
      this.checkApplyToManyToDb(entity.degreeList, Degree.class);
      this.checkApplyToManyToDb(entity.occupationList, Occupation.class);
      return id;
   }

   /**
    * put(Object) routes to insert and getId(Object) to getId(Profession); both cast, so another type throws ClassCastException.
    */
   @Override
   public long getId(Object obj) {
      return this.getId((Profession) obj);
   }
}
