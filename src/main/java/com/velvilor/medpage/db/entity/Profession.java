/*
 * Models a profession as an ObjectBox entity with scalar fields plus three to-many relations, to
 * occupations, degrees and specialties. The constructor creates each ToMany bound to the new
 * object and its relation info from ProfessionInfo. The cursor fills in the id and the __boxStore
 * reference on insert, which the relation lists need in order to save their changes. Equality and
 * hashing cover only id, professionID and both strings, never the relation lists.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToMany;

@Entity
public final class Profession {

   /**
    * Public so the cursor can read them directly. They are set in the constructor, and the getters
    * throw instead of returning null if one was cleared.
    */
   public ToMany<Occupation> occupationList;
   public ToMany<Degree> degreeList;
   public ToMany<Specialty> specialtyList;
   /**
    * Set by ProfessionCursor on insert. It is transient, so it is not stored as a property and is
    * excluded from equals and hashCode.
    */
   transient BoxStore __boxStore;
   private long id;
   private int professionID;
   private String profTitle;
   private String profAd;

   public final ToMany<Specialty> getSpecialtyList() {
      ToMany<Specialty> list = this.specialtyList;
      if (list == null) {
         // Throws an uninitialized-property exception naming specialtyList when the field has been
         // set to null. The degree and occupation getters do the same for their lists.
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("specialtyList");
      }
      return list;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final ToMany<Degree> getDegreeList() {
      ToMany<Degree> list = this.degreeList;
      if (list == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("degreeList");
      }
      return list;
   }

   public final ToMany<Occupation> getOccupationList() {
      ToMany<Occupation> list = this.occupationList;
      if (list == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("occupationList");
      }
      return list;
   }

   public final long getId() {
      return this.id;
   }

   public final int getProfessionID() {
      return this.professionID;
   }

   public final String getProfTitle() {
      return this.profTitle;
   }

   public final String getProfAd() {
      return this.profAd;
   }

   public Profession(long id, int professionID, String profTitle, String profAd) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profTitle, "profTitle");
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profAd, "profAd");
      // Every relation list is created before the scalar fields are set, and each refers back to
      // this object as its source.
      this.occupationList = new ToMany<>(this, ProfessionInfo.occupationRelation);
      this.degreeList = new ToMany<>(this, ProfessionInfo.degreeRelation);
      this.specialtyList = new ToMany<>(this, ProfessionInfo.specialtyRelation);
      this.id = id;
      this.professionID = professionID;
      this.profTitle = profTitle;
      this.profAd = profAd;
   }

   // Default-argument constructor: bit 0 of the mask resets id to 0.
   public Profession(long id, int professionID, String profTitle, String profAd, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // Bit 0 of the mask resets only id to 0. The three relation lists are still created by the
      // main constructor.
      this((defaultsMask & 1) != 0 ? 0L : id, professionID, profTitle, profAd);
   }

   @Override
   public String toString() {
      return "Profession(id=" + this.id + ", professionID=" + this.professionID + ", profTitle=" + this.profTitle + ", profAd=" + this.profAd + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      result = result * 31 + this.professionID;
      String text = this.profTitle;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      text = this.profAd;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Profession) {
            Profession profession = (Profession)o;
            // Relation contents are not compared, so two professions with equal fields but
            // different linked occupations, degrees or specialties are equal.
            if (this.id == profession.id && this.professionID == profession.professionID && kotlin.jvm.internal.Intrinsics.areEqual(this.profTitle, profession.profTitle) && kotlin.jvm.internal.Intrinsics.areEqual(this.profAd, profession.profAd)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
