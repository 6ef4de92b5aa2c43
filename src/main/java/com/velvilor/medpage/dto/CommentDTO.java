/*
 * Carries one comment as mapped from JSON: the ids of the comment and its parent, the author,
 * body, date, recommend count and whether it is recommended. Only author and body can be changed
 * after the object is filled, and the other fields have getters only. equals, hashCode and
 * toString cover all seven fields, so changing author or body also changes the hash of an instance
 * already stored in a hash-based collection.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Date;

public final class CommentDTO {
    @Expose
    @SerializedName("commentAuthor")
    private String commentAuthor;
    @Expose
    @SerializedName("commentBody")
    private String commentBody;
    @Expose
    @SerializedName("commentDate")
    private Date commentDate;
    @Expose
    @SerializedName("commentID")
    private long commentId;
    @Expose
    @SerializedName("isRecommended")
    private boolean isRecommended;
    @Expose
    @SerializedName("parentCommentID")
    private long parentCommentId;
    @Expose
    @SerializedName("recommendCount")
    private int recommendCount;

    public final long getCommentId() {
        return this.commentId;
    }

    public final void setCommentAuthor(String str) {
        this.commentAuthor = str;
    }

    public final long getParentCommentId() {
        return this.parentCommentId;
    }

    public final void setCommentBody(String str) {
        this.commentBody = str;
    }

    public final String getCommentAuthor() {
        return this.commentAuthor;
    }

    public final Date getCommentDate() {
        return this.commentDate;
    }

    public final String getCommentBody() {
        return this.commentBody;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CommentDTO)) {
                return false;
            }
            CommentDTO commentDTO = (CommentDTO) other;
            // Checks ids and counts by value first, then compares the nullable author, date and
            // body through Intrinsics.areEqual, where two nulls count as equal.
            if (this.commentId != commentDTO.commentId || this.parentCommentId != commentDTO.parentCommentId || !Intrinsics.areEqual((Object) this.commentAuthor, (Object) commentDTO.commentAuthor) || !Intrinsics.areEqual(this.commentDate, commentDTO.commentDate) || !Intrinsics.areEqual((Object) this.commentBody, (Object) commentDTO.commentBody) || this.recommendCount != commentDTO.recommendCount || this.isRecommended != commentDTO.isRecommended) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int getRecommendCount() {
        return this.recommendCount;
    }

    public final boolean isRecommended() {
        return this.isRecommended;
    }

    /**
     * Reads the same field as getCommentDate. Both return the stored Date object itself, so a
     * caller that mutates it changes this comment too.
     */
    public final Date getDate() {
        return this.commentDate;
    }

    @Override
    public int hashCode() {
        long commentId = this.commentId;
        long parentCommentId = this.parentCommentId;
        String author = this.commentAuthor;
        // Each long is folded to an int by XOR of its high and low 32 bits: commentId 5 gives 5,
        // while 0x100000001 gives 1 ^ 1 = 0.
        int result = (((int) (commentId ^ (commentId >>> 32))) * 31 + (int) ((parentCommentId >>> 32) ^ parentCommentId)) * 31;
        result = (result + (author != null ? author.hashCode() : 0)) * 31;
        Date date = this.commentDate;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        String body = this.commentBody;
        result = ((result + (body != null ? body.hashCode() : 0)) * 31 + this.recommendCount) * 31;
        // After the final multiply by 31, the boolean adds 1 when true and 0 when false.
        return result + (this.isRecommended ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CommentDTO(commentID=" + this.commentId + ", parentCommentID=" + this.parentCommentId + ", commentAuthor=" + this.commentAuthor + ", commentDate=" + this.commentDate + ", commentBody=" + this.commentBody + ", recommendedNum=" + this.recommendCount + ", isRecommended=" + this.isRecommended + ")";
    }
}
