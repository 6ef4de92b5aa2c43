/*
 * Declares the ObjectBox schema of a CommentsNotificationQueueItem: store names, entity id 14,
 * three typed properties, the key reader and the cursor factory. Every getter returns one of these
 * static constants unchanged.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link CommentsNotificationQueueItem}. */
public final class CommentsNotificationQueueItemEntityInfo implements EntityInfo<CommentsNotificationQueueItem> {
    public CommentsNotificationQueueItemEntityInfo() {
    }

    /** Reads the id of a CommentsNotificationQueueItem. */
    static final class CommentsNotificationQueueItemIdGetter implements IdGetter<CommentsNotificationQueueItem> {
        @Override
        public long getId(CommentsNotificationQueueItem entity) {
            return entity.getId();
        }
    }

    public static final CommentsNotificationQueueItemEntityInfo INSTANCE = new CommentsNotificationQueueItemEntityInfo();

    /**
     * Key property, marked by the true flag and the stored name "id"; __ID_PROPERTY points at it.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Primitive long, so tbid always holds a number and is separate from the key id.
     */
    public static final Property tbid = new Property(1, 2, long.class, "tbid");

    /**
     * Boolean.TYPE is primitive boolean, so enabled is always true or false.
     */
    public static final Property enabled = new Property(2, 3, Boolean.TYPE, "enabled");

    /**
     * Three entries in position order 0 to 2, matching each Property's first argument.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            tbid,
            enabled
    };

    public static final Property __ID_PROPERTY = id;

    static final CommentsNotificationQueueItemIdGetter idGetter = new CommentsNotificationQueueItemIdGetter();

    /**
     * Returned by getCursorFactory; ObjectBox builds the cursor for reading and writing these
     * items from it.
     */
    public static final CursorFactory<CommentsNotificationQueueItem> cursorFactory = new CommentsNotificationQueueItemCursor.CommentsNotificationQueueItemCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "CommentsNotificationQueueItem";
    }

    @Override
    public int getEntityId() {
        return 14;
    }

    @Override
    public Class<CommentsNotificationQueueItem> getEntityClass() {
        return entityClass;
    }

    public static final Class<CommentsNotificationQueueItem> entityClass = CommentsNotificationQueueItem.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "CommentsNotificationQueueItem";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CommentsNotificationQueueItem> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CommentsNotificationQueueItem> getCursorFactory() {
        return cursorFactory;
    }
}
