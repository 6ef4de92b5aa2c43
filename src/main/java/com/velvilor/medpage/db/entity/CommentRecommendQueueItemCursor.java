package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes a CommentRecommendQueueItem through ObjectBox's collect004000, whose name counts four
 * long slots; only two carry values here.
 */
public final class CommentRecommendQueueItemCursor extends Cursor {
    private final static CommentRecommendQueueItemEntityInfo.CommentRecommendQueueItemIdGetter FACTORY = CommentRecommendQueueItemEntityInfo.idGetter;
    private final static int COMMENT_ID_PROPERTY = CommentRecommendQueueItemEntityInfo.commentIdProperty.b;
    private final static int RECOMMENDED_PROPERTY = CommentRecommendQueueItemEntityInfo.recommendedProperty.b;

    public CommentRecommendQueueItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CommentRecommendQueueItemEntityInfo.INSTANCE, boxStore);
    }

    /**
     * Never calls insert; the result comes only from FACTORY.
     */
    public final long put(CommentRecommendQueueItem entity) {
        return FACTORY.a(entity);
    }

    /**
     * a routes to insert and b to put; both cast first, so an object of another type throws
     * ClassCastException.
     */
    @Override
    public long a(Object inc) {
        return this.insert((CommentRecommendQueueItem) inc);
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<CommentRecommendQueueItem> {
        @Override
        public Cursor<CommentRecommendQueueItem> a(Transaction tx, long cursor, BoxStore boxStore) {
            return new CommentRecommendQueueItemCursor(tx, cursor, boxStore);
        }
    }

    public final long insert(CommentRecommendQueueItem entity) {
        // The flag is stored as 1 or 0 in a long slot, and the zero property ids leave the two
        // spare slots unused. The returned id is written into the entity, so an item passed with
        // id 0 comes back carrying its stored id.
        long id = this.collect004000(this.cursor, entity.getId(), 3, COMMENT_ID_PROPERTY, entity.getCommentId(), RECOMMENDED_PROPERTY, entity.isRecommended() ? 1L : 0L, 0, 0L, 0, 0L);
        entity.setId(id);
        return id;
    }

    @Override
    public long b(Object obj) {
        return this.put((CommentRecommendQueueItem) obj);
    }
}
