/*
 * Declares the ObjectBox schema of a CommentPostQueueItem: store names, entity id 13, five typed
 * properties, the key reader and the cursor factory. The EntityInfo getters only return these
 * static constants, so the schema lives entirely in the fields below.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link CommentPostQueueItem}. */
public final class CommentPostQueueItemEntityInfo implements EntityInfo<CommentPostQueueItem> {
    public CommentPostQueueItemEntityInfo() {
    }

    /** Reads the id of a CommentPostQueueItem. */
    static final class CommentPostQueueItemIdGetter implements IdGetter<CommentPostQueueItem> {
        @Override
        public long getId(CommentPostQueueItem entity) {
            return entity.getId();
        }
    }

    public static final CommentPostQueueItemEntityInfo INSTANCE = new CommentPostQueueItemEntityInfo();

    /**
     * Key property: the true flag and the stored name "id" make it primary, and __ID_PROPERTY
     * names the same object.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Primitive long, so tbid always holds a number; it is separate from the key id.
     */
    public static final Property tbid = new Property(1, 2, long.class, "tbid");

    /**
     * Stored as String here, whereas CommentEntityInfo declares a parentCommentID of boxed Long,
     * so values need converting when moved between the two entities.
     */
    public static final Property parentCommentID = new Property(2, 3, String.class, "parentCommentID");

    public static final Property commentAuthor = new Property(3, 4, String.class, "commentAuthor");

    public static final Property commentBody = new Property(4, 5, String.class, "commentBody");

    /**
     * Five entries in position order, 0 to 4, matching each Property's first argument;
     * getAllProperties returns this array.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            tbid,
            parentCommentID,
            commentAuthor,
            commentBody
    };

    public static final Property __ID_PROPERTY = id;

    static final CommentPostQueueItemIdGetter idGetter = new CommentPostQueueItemIdGetter();

    /**
     * Returned by getCursorFactory; ObjectBox builds the cursor for this entity's reads and writes
     * from it.
     */
    public static final CursorFactory<CommentPostQueueItem> cursorFactory = new CommentPostQueueItemCursor.CommentPostQueueItemCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "CommentPostQueueItem";
    }

    @Override
    public int getEntityId() {
        return 13;
    }

    @Override
    public Class<CommentPostQueueItem> getEntityClass() {
        return entityClass;
    }

    public static final Class<CommentPostQueueItem> entityClass = CommentPostQueueItem.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "CommentPostQueueItem";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CommentPostQueueItem> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CommentPostQueueItem> getCursorFactory() {
        return cursorFactory;
    }
}
