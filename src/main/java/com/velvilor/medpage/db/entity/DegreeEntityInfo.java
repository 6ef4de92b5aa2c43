/*
 * Declares the ObjectBox schema of a Degree: store names, entity id 5, three typed properties, the
 * key reader and the cursor factory. The EntityInfo getters return these static constants
 * unchanged.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link Degree}. */
public final class DegreeEntityInfo implements EntityInfo<Degree> {
    public DegreeEntityInfo() {
    }

    /** Reads the id of a Degree. */
    static final class DegreeIdGetter implements IdGetter<Degree> {
        @Override
        public long getId(Degree entity) {
            return entity.getId();
        }
    }

    public static final DegreeEntityInfo INSTANCE = new DegreeEntityInfo();

    /**
     * Key property, marked by the true flag and the stored name "id"; __ID_PROPERTY refers to it.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Position 1 but property id 4, while degreeName has position 2 and id 3, so positions and ids
     * need not follow the same order.
     */
    public static final Property degreeID = new Property(1, 4, Integer.TYPE, "degreeID");

    public static final Property degreeName = new Property(2, 3, String.class, "degreeName");

    /**
     * Listed by position, 0 to 2, not by property id, which runs 1, 4, 3.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            degreeID,
            degreeName
    };

    public static final Property __ID_PROPERTY = id;

    static final DegreeIdGetter idGetter = new DegreeIdGetter();

    /**
     * Returned by getCursorFactory; ObjectBox builds the Degree cursor from it.
     */
    public static final CursorFactory<Degree> cursorFactory = new DegreeCursor.DegreeCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "Degree";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public Class<Degree> getEntityClass() {
        return entityClass;
    }

    public static final Class<Degree> entityClass = Degree.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "Degree";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Degree> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<Degree> getCursorFactory() {
        return cursorFactory;
    }
}
