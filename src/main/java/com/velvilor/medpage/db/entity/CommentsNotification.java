/*
 * Stores a titled notification entry keyed by tbID as an ObjectBox entity, with a store id that
 * the cursor fills in on insert. The main constructor rejects a null title through the Kotlin
 * intrinsic check. Equality and hashing compare id, tbID and title together, so an object's hash
 * changes once an id is assigned.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class CommentsNotification {

   private long id;

   private final long tbID;

   private final String title;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final long getTbID() {
      return this.tbID;
   }

   public final String getTitle() {
      return this.title;
   }

   public CommentsNotification(long id, long tbID, String title) {
      // Throws before any field is assigned when title is null, so an object built here never
      // holds a null title.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
      this.id = id;
      this.tbID = tbID;
      this.title = title;
   }

   // Default-argument constructor: bit 0 resets id, bit 1 resets tbID to 0.
   public CommentsNotification(long id, long tbID, String title, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // A mask of 3 resets both values: new CommentsNotification(9, 4, t, 3, null) yields id 0 and
      // tbID 0 and keeps only the title.
      this((defaultsMask & 1) != 0 ? 0L : id, (defaultsMask & 2) != 0 ? 0L : tbID, title);
   }

   @Override
   public String toString() {
      return "CommentsNotification(id=" + this.id + ", tbID=" + this.tbID + ", title=" + this.title + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      value = this.tbID;
      result = result * 31 + (int)(value ^ value >>> 32);
      String titleValue = this.title;
      // The null branch gives 0, so a null title still hashes without throwing.
      result = result * 31 + (titleValue != null ? titleValue.hashCode() : 0);
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof CommentsNotification) {
            CommentsNotification notification = (CommentsNotification)o;
            if (this.id == notification.id && this.tbID == notification.tbID && kotlin.jvm.internal.Intrinsics.areEqual(this.title, notification.title)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
