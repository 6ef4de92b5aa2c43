/*
 * Holds one occupation entry, a numeric occupation id and a name, as an ObjectBox entity. Its
 * store id is written by the cursor after insert. The constructor refuses a null name, and
 * equality and hashing include the store id, so stored and unstored copies of the same occupation
 * differ.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class Occupation {

   private long id;
   private int occupationID;
   private String occupationName;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final int getOccupationID() {
      return this.occupationID;
   }

   public final String getOccupationName() {
      return this.occupationName;
   }

   public Occupation(long id, int occupationID, String occupationName) {
      // Throws on a null occupationName before any assignment.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(occupationName, "occupationName");
      this.id = id;
      this.occupationID = occupationID;
      this.occupationName = occupationName;
   }

   // Default-argument constructor: bit 0 of the mask resets id to 0.
   public Occupation(long id, int occupationID, String occupationName, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // The mask only affects id: bit 0 set gives id 0, which lets the store assign a new id on
      // insert.
      this((defaultsMask & 1) != 0 ? 0L : id, occupationID, occupationName);
   }

   @Override
   public String toString() {
      return "Occupation(id=" + this.id + ", occupationID=" + this.occupationID + ", occupationName=" + this.occupationName + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      // Worked example: id 4, occupationID 6 and name n give 4*31+6=130, then 130*31 plus the
      // name's String hash.
      result = result * 31 + this.occupationID;
      String nameValue = this.occupationName;
      result = result * 31 + (nameValue != null ? nameValue.hashCode() : 0);
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Occupation) {
            Occupation occupation = (Occupation)o;
            if (this.id == occupation.id && this.occupationID == occupation.occupationID && kotlin.jvm.internal.Intrinsics.areEqual(this.occupationName, occupation.occupationName)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
