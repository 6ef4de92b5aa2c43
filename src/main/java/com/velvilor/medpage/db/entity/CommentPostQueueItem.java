/*
 * Holds an ObjectBox entity with a store-assigned id, the numeric tbid, a nullable text
 * parentCommentID, and a required author and body. Apart from id every field is final, so once the
 * object is built only the key changes, and CommentPostQueueItemCursor sets it after a put.
 * Equality and hashing cover all five fields.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class CommentPostQueueItem {
    @Id
    private long id;

    private final long tbid;
    /**
     * Kept as a String here, whereas Comment holds its parentCommentID as a Long; it may be null
     * and is then skipped when stored.
     */
    private final String parentCommentID;
    private final String commentAuthor;
    private final String commentBody;

    /**
     * commentAuthor and commentBody must be non-null, or Intrinsics throws before any field is
     * set; parentCommentID and both numbers are taken as given.
     */
    public CommentPostQueueItem(long id, long tbid, String parentCommentID, String commentAuthor, String commentBody) {
        Intrinsics.checkParameterIsNotNull(commentAuthor, "commentAuthor");
        Intrinsics.checkParameterIsNotNull(commentBody, "commentBody");
        this.id = id;
        this.tbid = tbid;
        this.parentCommentID = parentCommentID;
        this.commentAuthor = commentAuthor;
        this.commentBody = commentBody;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long p) {
        id = p;
    }

    public final long getTbid() {
        return tbid;
    }

    public final String getParentCommentID() {
        return parentCommentID;
    }

    public final String getCommentAuthor() {
        return commentAuthor;
    }

    public final String getCommentBody() {
        return commentBody;
    }

    @java.lang.Override
    public String toString() {
        return "CommentPostQueueItem(id=" + id + ", tbid=" + tbid + ", parentCommentID=" + parentCommentID + ", commentAuthor=" + commentAuthor + ", commentBody=" + commentBody + ")";
    }

    /**
     * Folds id and tbid by xoring their 32-bit halves (id 7 gives 7), then mixes each further
     * field with the factor 31; a null parentCommentID adds 0.
     */
    @java.lang.Override
    public int hashCode() {
        return ((((int)(id ^ (id >>> 32)) * 31 + (int)(tbid ^ (tbid >>> 32))) * 31 + (parentCommentID != null ? parentCommentID.hashCode() : 0)) * 31 + (commentAuthor != null ? commentAuthor.hashCode() : 0)) * 31 + (commentBody != null ? commentBody.hashCode() : 0);
    }

    /**
     * Compares all five fields, id included, so an item before and after its first put counts as
     * unequal.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object and) {
        return (this == and) || ((and instanceof CommentPostQueueItem) && (id ==((CommentPostQueueItem)and).id) && (tbid ==((CommentPostQueueItem)and).tbid) && (Intrinsics.areEqual(parentCommentID, ((CommentPostQueueItem)and).parentCommentID)) && (Intrinsics.areEqual(commentAuthor, ((CommentPostQueueItem)and).commentAuthor)) && (Intrinsics.areEqual(commentBody, ((CommentPostQueueItem)and).commentBody)));
    }
}
