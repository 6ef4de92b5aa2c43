/*
 * Holds one queued recommend-or-unrecommend choice for a comment as an ObjectBox entity: the
 * comment's id, the flag, and a store id that the cursor writes back after each insert. Equality
 * and hashing cover all three fields, including id. As a result, the same object hashes
 * differently before and after it is stored, so it should not sit in a hash-based collection
 * across a put.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;

@Entity
public final class CommentRecommendQueueItem {
    /**
     * Mutable only so the cursor can record the id the store assigned. An id of 0 asks the store
     * for a new one, and the mask constructor produces exactly that.
     */
    private long id;
    private final long commentId;
    private final boolean recommended;


    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getCommentId() {
        return this.commentId;
    }

    public final boolean isRecommended() {
        return this.recommended;
    }

    public CommentRecommendQueueItem(long id, long commentId, boolean recommended) {
        this.id = id;
        this.commentId = commentId;
        this.recommended = recommended;
    }

    // Default-argument constructor: bit 0 of the mask resets id to 0.
    public CommentRecommendQueueItem(long id, long commentId, boolean recommended, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 0L : id, commentId, recommended);
    }

    @Override
    public String toString() {
        return "CommentRecommendQueueItem(id=" + this.id + ", commentId=" + this.commentId + ", recommended=" + this.recommended + ")";
    }

    @Override
    public int hashCode() {
        long value = this.id;
        // Worked example: with id 5, commentId 7 and recommended true, the hash goes 5, then
        // 5*31+7=162, then 162*31+1=5023.
        int result = (int)(value ^ value >>> 32);
        value = this.commentId;
        result = result * 31 + (int)(value ^ value >>> 32);
        int recommendedHash = this.recommended ? 1 : 0;
        if (recommendedHash != 0) {
            recommendedHash = 1;
        }

        result = result * 31 + recommendedHash;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CommentRecommendQueueItem) {
                CommentRecommendQueueItem item = (CommentRecommendQueueItem)o;
                if (this.id == item.id && this.commentId == item.commentId && this.recommended == item.recommended) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
