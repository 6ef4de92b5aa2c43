/*
 * Declares the ObjectBox schema of a CommentsNotification: store names, entity id 9, three typed
 * properties, the key reader and the cursor factory. The EntityInfo getters return these static
 * constants unchanged.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link CommentsNotification}. */
public final class CommentsNotificationEntityInfo implements EntityInfo<CommentsNotification> {
    public CommentsNotificationEntityInfo() {
    }

    /** Reads the id of a CommentsNotification. */
    static final class CommentsNotificationIdGetter implements IdGetter<CommentsNotification> {
        @Override
        public long getId(CommentsNotification entity) {
            return entity.getId();
        }
    }

    public static final CommentsNotificationEntityInfo INSTANCE = new CommentsNotificationEntityInfo();

    /**
     * Key property: true flag plus stored name "id"; __ID_PROPERTY is this same object.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Primitive long named tbID with an upper-case D, while the other entities here spell a
     * property of this kind tbid.
     */
    public static final Property tbID = new Property(1, 2, long.class, "tbID");

    public static final Property title = new Property(2, 3, String.class, "title");

    /**
     * Three entries in position order 0 to 2; ObjectBox gets this array from getAllProperties.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            tbID,
            title
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Shared key reader handed out by getIdGetter; it calls CommentsNotification.getId.
     */
    static final CommentsNotificationIdGetter idGetter = new CommentsNotificationIdGetter();

    public static final CursorFactory<CommentsNotification> cursorFactory = new CommentsNotificationCursor.CommentsNotificationCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "CommentsNotification";
    }

    @Override
    public int getEntityId() {
        return 9;
    }

    @Override
    public Class<CommentsNotification> getEntityClass() {
        return entityClass;
    }

    public static final Class<CommentsNotification> entityClass = CommentsNotification.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "CommentsNotification";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CommentsNotification> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CommentsNotification> getCursorFactory() {
        return cursorFactory;
    }
}
