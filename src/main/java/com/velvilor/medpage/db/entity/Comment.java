/*
 * Holds one comment as an ObjectBox entity: the store-assigned id, the numbers tbid and commentID,
 * an optional parentCommentID, author, date and body, plus a recommendation count and flag that
 * stay editable. The constructor checks nothing, so every reference field may be null, and
 * CommentCursor leaves any null one out of the stored row. copy builds a separate instance, and
 * equality and hashing cover all nine fields.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

@Entity
public final class Comment {
    @Id()
    private long id;

    private final long tbid;
    private final long commentID;
    /**
     * Boxed so it can be null; the cursor writes it in a long slot only when it is non-null.
     */
    private final Long parentCommentID;
    private final String commentAuthor;
    private final Date commentDate;
    private final String commentBody;
    private int recommendedNum;
    private boolean isRecommended;

    /**
     * Assigns the arguments as given with no null checks and keeps the Date by reference.
     */
    public Comment(long id, long tbid, long commentID, Long parentCommentID, String commentAuthor, Date commentDate, String commentBody, int recommendedNum, boolean isRecommended) {
        this.id = id;
        this.tbid = tbid;
        this.commentID = commentID;
        this.parentCommentID = parentCommentID;
        this.commentAuthor = commentAuthor;
        this.commentDate = commentDate;
        this.commentBody = commentBody;
        this.recommendedNum = recommendedNum;
        this.isRecommended = isRecommended;
    }

    public final long getId() {
        return id;
    }

    public final long getTbid() {
        return tbid;
    }

    public final long getCommentID() {
        return commentID;
    }

    public final Long getParentCommentID() {
        return parentCommentID;
    }

    public final String getCommentAuthor() {
        return commentAuthor;
    }

    public final Date getCommentDate() {
        return commentDate;
    }

    public final String getCommentBody() {
        return commentBody;
    }

    /**
     * Takes every value from its arguments and none from this object. A caller changing one field
     * must pass the current values for the rest, e.g. copy(getId(), getTbid(), …) with only the
     * body replaced. The result shares any Date reference it is handed.
     */
    public final Comment copy(long id, long tbid, long commentID, Long parentCommentID, String commentAuthor, Date commentDate, String commentBody, int recommendedNum, boolean isRecommended) {
        return new Comment(id, tbid, commentID, parentCommentID, commentAuthor, commentDate, commentBody, recommendedNum, isRecommended);
    }

    public final int getRecommendedNum() {
        return recommendedNum;
    }

    public final boolean isRecommended() {
        return isRecommended;
    }

    /**
     * recommendedNum and isRecommended are set independently; nothing here keeps the count and the
     * flag in step.
     */
    public final void setRecommendedNum(int p) {
        recommendedNum = p;
    }

    /**
     * CommentCursor.put calls this with the key the store used.
     */
    public final void setId(long p) {
        id = p;
    }

    public final void setRecommended(boolean p) {
        isRecommended = p;
    }

    @java.lang.Override
    public String toString() {
        return "Comment(id=" + id + ", tbid=" + tbid + ", commentID=" + commentID + ", parentCommentID=" + parentCommentID + ", commentAuthor=" + commentAuthor + ", commentDate=" + commentDate + ", commentBody=" + commentBody + ", recommendedNum=" + recommendedNum + ", isRecommended=" + isRecommended + ")";
    }

    /**
     * Folds each long field by xoring its halves (tbid 4294967297 gives 1 ^ 1 = 0), then mixes
     * with 31; Long.hashCode folds parentCommentID the same way. Changing id, recommendedNum or
     * isRecommended after placing the object in a hash-based set alters its hash.
     */
    @java.lang.Override
    public int hashCode() {
        return ((((((((int)(id ^ (id >>> 32)) * 31 + (int)(tbid ^ (tbid >>> 32))) * 31 + (int)(commentID ^ (commentID >>> 32))) * 31 + (parentCommentID != null ? parentCommentID.hashCode() : 0)) * 31 + (commentAuthor != null ? commentAuthor.hashCode() : 0)) * 31 + (commentDate != null ? commentDate.hashCode() : 0)) * 31 + (commentBody != null ? commentBody.hashCode() : 0)) * 31 + recommendedNum) * 31 + (isRecommended ? 1 : 0);
    }

    /**
     * Matches only when all nine fields agree, comparing references in a null-tolerant way.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object and) {
        return (this == and) || ((and instanceof Comment) && (id ==((Comment)and).id) && (tbid ==((Comment)and).tbid) && (commentID ==((Comment)and).commentID) && (Intrinsics.areEqual(parentCommentID, ((Comment)and).parentCommentID)) && (Intrinsics.areEqual(commentAuthor, ((Comment)and).commentAuthor)) && (Intrinsics.areEqual(commentDate, ((Comment)and).commentDate)) && (Intrinsics.areEqual(commentBody, ((Comment)and).commentBody)) && (recommendedNum == ((Comment)and).recommendedNum) && (isRecommended == ((Comment)and).isRecommended));
    }
}
