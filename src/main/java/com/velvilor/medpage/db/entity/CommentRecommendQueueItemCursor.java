/*
 * Writes CommentRecommendQueueItem objects into an ObjectBox store. The nested factory builds one
 * cursor per transaction and native cursor handle. The generic put hands each object to insert,
 * which packs both fields into one native call and copies the returned id back into the object.
 * Property ids are read once from the entity info into static fields shared by every cursor
 * instance.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CommentRecommendQueueItemCursor extends Cursor {
    /**
     * Id getter from the entity info, used by getId(CommentRecommendQueueItem) to read an object's
     * current id.
     */
    private final static CommentRecommendQueueItemEntityInfo.CommentRecommendQueueItemIdGetter FACTORY = CommentRecommendQueueItemEntityInfo.idGetter;
    private final static int COMMENT_ID_PROPERTY = CommentRecommendQueueItemEntityInfo.commentId.id;
    private final static int RECOMMENDED_PROPERTY = CommentRecommendQueueItemEntityInfo.recommended.id;

    public CommentRecommendQueueItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CommentRecommendQueueItemEntityInfo.INSTANCE, boxStore);
    }

    public final long getId(CommentRecommendQueueItem entity) {
        return FACTORY.getId(entity);
    }

    /**
     * put(Object) routes to insert and getId(Object) to getId(CommentRecommendQueueItem); both cast first, so an object of another type throws
     * ClassCastException.
     */
    @Override
    public long put(Object inc) {
        return this.insert((CommentRecommendQueueItem) inc);
    }

    static final class CommentRecommendQueueItemCursorFactory implements io.objectbox.internal.CursorFactory<CommentRecommendQueueItem> {
        @Override
        public Cursor<CommentRecommendQueueItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CommentRecommendQueueItemCursor(tx, cursor, boxStore);
        }
    }

    public final long insert(CommentRecommendQueueItem entity) {
        // Only two of the four long slots are used. The boolean is stored as 1 or 0, and the
        // unused slots pass property id 0. The store returns the id it kept, which is a fresh one
        // when the entity's id was 0.
        long id = this.collect004000(this.cursor, entity.getId(), 3, COMMENT_ID_PROPERTY, entity.getCommentId(), RECOMMENDED_PROPERTY, entity.isRecommended() ? 1L : 0L, 0, 0L, 0, 0L);
        // Writing the id back means a later put of the same object carries a non-zero id and
        // targets the same record.
        entity.setId(id);
        return id;
    }

    @Override
    public long getId(Object obj) {
        return this.getId((CommentRecommendQueueItem) obj);
    }
}
