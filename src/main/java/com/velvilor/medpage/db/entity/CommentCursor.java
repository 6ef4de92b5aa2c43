/*
 * Writes Comment objects into an ObjectBox store in two native collect calls. The first, wider
 * call takes the two strings, the three long-valued numbers and the two int-valued recommendation
 * fields. The second completes the put with the comment date and the entity id and returns the
 * key, which is written back to the entity. Column ids are read once from CommentEntityInfo, and
 * the nested factory builds a cursor for a transaction and native handle.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class CommentCursor extends Cursor<Comment> {
    private static final int TBID_COLUMN = CommentEntityInfo.tbid.id;
    private static final int COMMENT_AUTHOR_COLUMN = CommentEntityInfo.commentAuthor.id;
    private static final int COMMENT_BODY_COLUMN = CommentEntityInfo.commentBody.id;
    private static final int COMMENT_DATE_COLUMN = CommentEntityInfo.commentDate.id;
    private static final int COMMENT_ID_COLUMN = CommentEntityInfo.commentID.id;
    private static final int PARENT_COMMENT_ID_COLUMN = CommentEntityInfo.parentCommentID.id;
    private static final int RECOMMENDED_NUM_COLUMN = CommentEntityInfo.recommendedNum.id;
    private static final int IS_RECOMMENDED_COLUMN = CommentEntityInfo.isRecommended.id;
    private static final CommentEntityInfo.CommentIdGetter ID_PROPERTY = CommentEntityInfo.idGetter;

    public CommentCursor(Transaction transaction, long cursor, BoxStore store) {
        super(transaction, cursor, CommentEntityInfo.INSTANCE, store);
    }

    @Override
    public final long getId(Comment entity) {
        return ID_PROPERTY.getId(entity);
    }

    @Override
    public final long put(Comment entity) {
        // null values are skipped by passing 0 as their property id
        String commentAuthor = entity.getCommentAuthor();
        int commentAuthorColumn = commentAuthor != null ? COMMENT_AUTHOR_COLUMN : 0;
        String commentBody = entity.getCommentBody();
        int commentBodyColumn = commentBody != null ? COMMENT_BODY_COLUMN : 0;
        Long parentCommentID = entity.getParentCommentID();
        // Gates parentCommentID like the strings: a null boxed Long gets property id 0 and is then
        // skipped.
        final int parentComment = parentCommentID != null ? PARENT_COMMENT_ID_COLUMN : 0;

        // Flag 1 starts the put with key 0. The slots run in order: three strings (the third
        // unused), one byte array (unused), three longs, three ints (the third unused), one float
        // and one double (both unused), and each unused slot carries property id 0.
        // parentCommentID is unboxed only when its column is nonzero, which the line above allows
        // only for a non-null value.
        collect313311(cursor, 0L, 1, commentAuthorColumn, commentAuthor, commentBodyColumn, commentBody,
                0, null, 0, null,
                TBID_COLUMN, entity.getTbid(),
                COMMENT_ID_COLUMN, entity.getCommentID(),
                parentComment, (parentComment != 0) ? parentCommentID.longValue() : 0L,
                RECOMMENDED_NUM_COLUMN, entity.getRecommendedNum(),
                IS_RECOMMENDED_COLUMN, entity.isRecommended() ? 1 : 0,
                0, 0, 0, 0.0f, 0, 0.0d);

        Date commentDate = entity.getCommentDate();
        // The date is stored as a long, so it travels in this second call, and like the strings it
        // is gated on null.
        final int commentTime = commentDate != null ? COMMENT_DATE_COLUMN : 0;

        // Flag 2 completes the put under the entity's id. The date goes in as milliseconds since
        // the epoch (2500 ms after it is written as 2500), and the returned key is the one the
        // store used, which is new when getId() was 0.
        long assignedId = collect004000(cursor, entity.getId(), 2, commentTime,
                commentTime != 0 ? commentDate.getTime() : 0L,
                0, 0L, 0, 0L, 0, 0L);
        entity.setId(assignedId);
        return assignedId;
    }

    /**
     * Builds a CommentCursor bound to the given transaction, native cursor handle and store.
     */
    static final class CommentCursorFactory implements CursorFactory<Comment> {
        @Override
        public Cursor<Comment> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CommentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
