/*
 * Holds one degree entry, a numeric degree id and a name, as an ObjectBox entity whose store id
 * the cursor sets after insert. The constructor rejects a null name. Equality and hashing use the
 * store id together with both values.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class Degree {

   private long id;
   private int degreeID;
   private String degreeName;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final int getDegreeID() {
      return this.degreeID;
   }

   public final String getDegreeName() {
      return this.degreeName;
   }

   public Degree(long id, int degreeID, String degreeName) {
      // Throws on a null degreeName before any field is set.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(degreeName, "degreeName");
      this.id = id;
      this.degreeID = degreeID;
      this.degreeName = degreeName;
   }

   // Default-argument constructor: bit 0 of the mask resets id to 0.
   public Degree(long id, int degreeID, String degreeName, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 0L : id, degreeID, degreeName);
   }

   @Override
   public String toString() {
      return "Degree(id=" + this.id + ", degreeID=" + this.degreeID + ", degreeName=" + this.degreeName + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      // Worked example: id 1, degreeID 3 and name n give 1*31+3=34, then 34*31 plus the name's
      // String hash.
      result = result * 31 + this.degreeID;
      String nameValue = this.degreeName;
      result = result * 31 + (nameValue != null ? nameValue.hashCode() : 0);
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Degree) {
            Degree degree = (Degree)o;
            if (this.id == degree.id && this.degreeID == degree.degreeID && kotlin.jvm.internal.Intrinsics.areEqual(this.degreeName, degree.degreeName)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
