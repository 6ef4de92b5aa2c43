/*
 * Describes the Occupation entity to ObjectBox. The Property fields map Java fields to schema
 * property ids, the id getter reads the primary key, and the cursor factory builds cursors for
 * reads and writes. EntityModelFactory registers INSTANCE with the store builder.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;

public final class OccupationInfo implements EntityInfo<Occupation> {
    public static final Class<Occupation> entityClass = Occupation.class;
    public static final io.objectbox.internal.CursorFactory<Occupation> cursorFactory = new OccupationCursor.CursorFactory();
    static final OccupationIdGetter idGetter = new OccupationIdGetter();
    /**
     * Property arguments are the position in properties, the schema property id, the Java type and
     * the name. occupationID uses schema id 4 and occupationName id 3, as in buildSchema. Only id
     * passes true, marking it as the id property.
     */
    public static final io.objectbox.Property idProperty = new io.objectbox.Property(0, 1, Long.TYPE, "id", true, "id");
    public static final io.objectbox.Property occupationIDProperty = new io.objectbox.Property(1, 4, Integer.TYPE, "occupationID");
    public static final io.objectbox.Property occupationNameProperty = new io.objectbox.Property(2, 3, String.class, "occupationName");
    public static final io.objectbox.Property[] properties = {idProperty, occupationIDProperty, occupationNameProperty};
    public static final io.objectbox.Property primaryKey = idProperty;
    public static final OccupationInfo INSTANCE = new OccupationInfo();

    static final class OccupationIdGetter implements io.objectbox.internal.IdGetter<Occupation> {
        OccupationIdGetter() {
        }

        @Override
        public long getId(Occupation entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "Occupation";
    }

    @Override
    public int getEntityId() {
        // Must equal Occupation's entity id in the schema, which is 2.
        return 2;
    }

    @Override
    public Class<Occupation> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Occupation";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return properties;
    }

    @Override
    public io.objectbox.internal.IdGetter<Occupation> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<Occupation> getCursorFactory() {
        return cursorFactory;
    }
}
