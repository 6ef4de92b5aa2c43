/*
 * Writes CommentPostQueueItem objects into an ObjectBox store with a single native collect call,
 * since its three strings and one long fit in one collect313311 slot set. The key the store
 * returns is written back to the entity. Column ids come from CommentPostQueueItemEntityInfo at
 * class load, and the nested factory builds a cursor for a transaction and native handle.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CommentPostQueueItemCursor extends Cursor<CommentPostQueueItem> {
    private static final int TBID_COLUMN = CommentPostQueueItemEntityInfo.tbid.id;
    private static final int PARENT_COMMENT_ID_COLUMN = CommentPostQueueItemEntityInfo.parentCommentID.id;
    private static final int COMMENT_AUTHOR_COLUMN = CommentPostQueueItemEntityInfo.commentAuthor.id;
    private static final int COMMENT_BODY_COLUMN = CommentPostQueueItemEntityInfo.commentBody.id;
    private static final CommentPostQueueItemEntityInfo.CommentPostQueueItemIdGetter ID_PROPERTY = CommentPostQueueItemEntityInfo.idGetter;

    public CommentPostQueueItemCursor(Transaction transaction, long cursor, BoxStore store) {
        super(transaction, cursor, CommentPostQueueItemEntityInfo.INSTANCE, store);
    }

    @Override
    public final long getId(CommentPostQueueItem entity) {
        return ID_PROPERTY.getId(entity);
    }

    @Override
    public final long put(CommentPostQueueItem entity) {
        // null values are skipped by passing 0 as their property id
        String parentCommentID = entity.getParentCommentID();
        // Only parentCommentID can be null for an item built through the constructor, which
        // rejects a null author or body.
        int parentCommentIDColumn = parentCommentID != null ? PARENT_COMMENT_ID_COLUMN : 0;
        String commentAuthor = entity.getCommentAuthor();
        int commentAuthorColumn = commentAuthor != null ? COMMENT_AUTHOR_COLUMN : 0;
        String commentBody = entity.getCommentBody();
        int commentBodyColumn = commentBody != null ? COMMENT_BODY_COLUMN : 0;

        // Flag 3 combines first and complete, so this one call carries the real entity id instead
        // of 0; when getId() is 0 the store picks a new key. The unused byte array, second and
        // third long, three int, float and double slots go out with property id 0.
        long assignedId = collect313311(cursor, entity.getId(), 3,
                parentCommentIDColumn, parentCommentID,
                commentAuthorColumn, commentAuthor,
                commentBodyColumn, commentBody,
                0, null,
                TBID_COLUMN, entity.getTbid(),
                0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Storing the returned key lets a later put of the same item update its row rather than
        // add another.
        entity.setId(assignedId);
        return assignedId;
    }

    static final class CommentPostQueueItemCursorFactory implements CursorFactory<CommentPostQueueItem> {
        @Override
        public Cursor<CommentPostQueueItem> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CommentPostQueueItemCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
