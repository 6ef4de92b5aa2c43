/*
 * Describes the AlertType entity to ObjectBox: its store names, a fixed entity id, six typed
 * properties, how to read an object's key and which factory builds its cursor. Every EntityInfo
 * getter returns one of the static constants below unchanged, so INSTANCE and these fields are the
 * one place this schema is defined.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link AlertType}. */
public final class AlertTypeEntityInfo implements EntityInfo<AlertType> {
    public AlertTypeEntityInfo() {
    }

    /** Reads the id of an AlertType. */
    static final class AlertTypeIdGetter implements IdGetter<AlertType> {
        @Override
        public long getId(AlertType entity) {
            return entity.getId();
        }
    }

    public static final AlertTypeEntityInfo INSTANCE = new AlertTypeEntityInfo();

    /**
     * Each Property takes its position in ALL_PROPERTIES, its property id, its Java type and its
     * name; the true flag and the stored name "id" mark this one as the key, and __ID_PROPERTY
     * points at this same object.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property alertTypeID = new Property(1, 2, String.class, "alertTypeID");

    public static final Property name = new Property(2, 3, String.class, "name");

    public static final Property description = new Property(3, 4, String.class, "description");

    public static final Property type = new Property(4, 5, String.class, "type");

    /**
     * Boolean.TYPE is primitive boolean, so isEnabled always holds true or false and never null.
     */
    public static final Property isEnabled = new Property(5, 6, Boolean.TYPE, "isEnabled");

    /**
     * Entries follow each Property's first argument, 0 to 5, so a new property needs the next
     * position here as well as in its constructor.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            alertTypeID,
            name,
            description,
            type,
            isEnabled
    };

    public static final Property __ID_PROPERTY = id;

    static final AlertTypeIdGetter idGetter = new AlertTypeIdGetter();

    public static final CursorFactory<AlertType> cursorFactory = new AlertTypeCursor.AlertTypeCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "AlertType";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id, different from the ids the other entity infos return, such as Channel
        // 17 and Country 1.
        return 7;
    }

    @Override
    public Class<AlertType> getEntityClass() {
        return entityClass;
    }

    public static final Class<AlertType> entityClass = com.velvilor.medpage.db.entity.AlertType.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "AlertType";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<AlertType> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<AlertType> getCursorFactory() {
        return cursorFactory;
    }
}
