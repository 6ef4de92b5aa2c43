/*
 * Declares the ObjectBox schema of a CommentRecommendQueueItem: store names, entity id 15, three
 * typed properties, the key reader and the cursor factory. All are static constants that the
 * EntityInfo getters return unchanged.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link CommentRecommendQueueItem}. */
public final class CommentRecommendQueueItemEntityInfo implements EntityInfo<CommentRecommendQueueItem> {
    public CommentRecommendQueueItemEntityInfo() {
    }

    /** Reads the id of a CommentRecommendQueueItem. */
    static final class CommentRecommendQueueItemIdGetter implements IdGetter<CommentRecommendQueueItem> {
        @Override
        public long getId(CommentRecommendQueueItem entity) {
            return entity.getId();
        }
    }

    public static final CommentRecommendQueueItemEntityInfo INSTANCE = new CommentRecommendQueueItemEntityInfo();

    /**
     * Key property, marked by the true flag and the stored name "id"; __ID_PROPERTY refers to it.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Primitive long, so commentId always holds a number; its name uses a lower-case d, unlike
     * commentID in CommentEntityInfo.
     */
    public static final Property commentId = new Property(1, 2, long.class, "commentId");

    /**
     * Boolean.TYPE is primitive boolean, so recommended is never null.
     */
    public static final Property recommended = new Property(2, 3, Boolean.TYPE, "recommended");

    /**
     * Three entries in position order 0 to 2, the array getAllProperties returns.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            commentId,
            recommended
    };

    public static final Property __ID_PROPERTY = id;

    static final CommentRecommendQueueItemIdGetter idGetter = new CommentRecommendQueueItemIdGetter();

    public static final CursorFactory<CommentRecommendQueueItem> cursorFactory = new CommentRecommendQueueItemCursor.CommentRecommendQueueItemCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "CommentRecommendQueueItem";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id, different from those of the other entity infos, such as Comment 10 and
        // CommentPostQueueItem 13.
        return 15;
    }

    @Override
    public Class<CommentRecommendQueueItem> getEntityClass() {
        return entityClass;
    }

    public static final Class<CommentRecommendQueueItem> entityClass = CommentRecommendQueueItem.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "CommentRecommendQueueItem";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CommentRecommendQueueItem> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CommentRecommendQueueItem> getCursorFactory() {
        return cursorFactory;
    }
}
