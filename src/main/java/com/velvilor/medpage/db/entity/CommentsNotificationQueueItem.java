/*
 * Holds one queued enable-or-disable request for notifications tied to a tbid, as an ObjectBox
 * entity. The id is set by the cursor after insert, while tbid and the flag are fixed at
 * construction. Equality and hashing use all three fields.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class CommentsNotificationQueueItem {

   private long id;
   private final long tbid;
   /**
    * Fixed at construction; the cursor stores it as 1 or 0 in a long slot.
    */
   private final boolean enabled;

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final long getTbid() {
      return this.tbid;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public CommentsNotificationQueueItem(long id, long tbid, boolean enabled) {
      this.id = id;
      this.tbid = tbid;
      this.enabled = enabled;
   }

   // Default-argument constructor: bit 0 of the mask resets id to 0.
   public CommentsNotificationQueueItem(long id, long tbid, boolean enabled, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 0L : id, tbid, enabled);
   }

   @Override
   public String toString() {
      return "CommentsNotificationQueueItem(id=" + this.id + ", tbid=" + this.tbid + ", enabled=" + this.enabled + ")";
   }

   @Override
   public int hashCode() {
      long value = this.id;
      int result = (int)(value ^ value >>> 32);
      value = this.tbid;
      result = result * 31 + (int)(value ^ value >>> 32);
      int enabledHash = this.enabled ? 1 : 0;
      // Worked example: id 2, tbid 10 and enabled false give 2, then 2*31+10=72, then
      // 72*31+0=2232.
      result = result * 31 + enabledHash;
      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof CommentsNotificationQueueItem) {
            CommentsNotificationQueueItem item = (CommentsNotificationQueueItem)o;
            if (this.id == item.id && this.tbid == item.tbid && this.enabled == item.enabled) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
