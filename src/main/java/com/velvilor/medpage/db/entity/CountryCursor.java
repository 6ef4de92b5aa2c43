/*
 * Writes Country objects into an ObjectBox store with one native collect call per object. The
 * per-transaction cursor comes from the nested factory, and put casts and forwards to insert.
 * Insert stores the title and both int fields and writes the returned id back onto the entity.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CountryCursor extends Cursor {

   private final static CountryEntityInfo.CountryIdGetter FACTORY = CountryEntityInfo.idGetter;
   private final static int COUNTRY_ID_PROPERTY = CountryEntityInfo.countryID.id;
   private final static int COUNTRY_TITLE_PROPERTY = CountryEntityInfo.countryTitle.id;
   private final static int DISPLAY_ORDER_PROPERTY = CountryEntityInfo.displayOrder.id;

   public CountryCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, CountryEntityInfo.INSTANCE, boxStore);
   }

   public final long getId(Country entity) {
      return FACTORY.getId(entity);
   }

   @Override
   public long put(Object inc) {
      return this.insert((Country) inc);
   }

   static final class CountryCursorFactory implements io.objectbox.internal.CursorFactory<Country> {
      @Override
      public Cursor<Country> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new CountryCursor(tx, cursor, boxStore);
      }
   }

   public final long insert(Country entity) {
      String countryTitle = entity.getCountryTitle();
      // A null title turns into property id 0, so the string slot is skipped rather than written.
      int countryTitleId = countryTitle != null ? COUNTRY_TITLE_PROPERTY: 0;
      // countryID and displayOrder ride in the first two long slots, widened from int. The string
      // slots after the title, the byte array, and the int, float and double slots are all unused
      // with id 0.
      long id = this.collect313311(this.cursor, entity.getId(),
            3, countryTitleId, countryTitle,
            0, null, 0,
            null, 0, null,
            COUNTRY_ID_PROPERTY, entity.getCountryID(), DISPLAY_ORDER_PROPERTY,
            entity.getDisplayOrder(), 0, 0L,
            0, 0, 0,
            0, 0, 0,
            0, 0.0F, 0,
            0.0D);
      // The entity keeps the id the store returned, which is new whenever the incoming id was 0.
      entity.setId(id);
      return id;
   }

   @Override
   public long getId(Object obj) {
      return this.getId((Country) obj);
   }
}
