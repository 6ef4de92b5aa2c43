/*
 * Describes one country entry, with its own numeric id, a title and a display position, as an
 * ObjectBox entity that the cursor assigns a store id on insert. The constructor refuses a null
 * title. Equality and hashing span all four fields, so two entries for the same country with
 * different store ids are not equal.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class Country {

   private long id;
   private final int countryID;
   private final String countryTitle;
   private final int displayOrder;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final int getCountryID() {
      return this.countryID;
   }

   public final String getCountryTitle() {
      return this.countryTitle;
   }

   public final int getDisplayOrder() {
      return this.displayOrder;
   }

   public Country(long id, int countryID, String countryTitle, int displayOrder) {
      // Throws on a null title before anything is stored, so countryTitle is non-null for every
      // object built this way.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(countryTitle, "countryTitle");
      this.id = id;
      this.countryID = countryID;
      this.countryTitle = countryTitle;
      this.displayOrder = displayOrder;
   }

   // Default-argument constructor: bit 0 of the mask resets id to 0.
   public Country(long id, int countryID, String countryTitle, int displayOrder, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // Only the store id has a default: a mask of 1 turns Country(8, 44, t, 2, 1, null) into id 0
      // with countryID 44 and displayOrder 2 kept.
      this((defaultsMask & 1) != 0 ? 0L : id, countryID, countryTitle, displayOrder);
   }

   @Override
   public String toString() {
      return "Country(id=" + this.id + ", countryID=" + this.countryID + ", countryTitle=" + this.countryTitle + ", displayOrder=" + this.displayOrder + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      // Int fields are added directly, while the long id is first folded to 32 bits by xor with
      // its upper half.
      result = result * 31 + this.countryID;
      String titleValue = this.countryTitle;
      result = result * 31 + (titleValue != null ? titleValue.hashCode() : 0);
      result = result * 31 + this.displayOrder;
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Country) {
            Country country = (Country)o;
            if (this.id == country.id && this.countryID == country.countryID && kotlin.jvm.internal.Intrinsics.areEqual(this.countryTitle, country.countryTitle) && this.displayOrder == country.displayOrder) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
