package com.velvilor.medpage.db.entity;

import io.objectbox.c_2;

/**
 * Describes the Occupation entity. The ids here must match the "Occupation" block in
 * EntityModelFactory.
 */
public final class OccupationInfo implements c_2<Occupation> {
    public static final Class<Occupation> entityClass = Occupation.class;
    public static final io.objectbox.a.a_2<Occupation> cursorFactory = new OccupationCursor.CursorFactory();
    static final OccupationIdGetter idGetter = new OccupationIdGetter();
    /**
     * The first argument is the position in properties and the second is the property id. Ids 1
     * and 4 match the schema, which has no property 2 for this entity.
     */
    public static final io.objectbox.h idProperty = new io.objectbox.h(0, 1, Long.TYPE, "id", true, "id");
    public static final io.objectbox.h occupationIDProperty = new io.objectbox.h(1, 4, Integer.TYPE, "occupationID");
    public static final io.objectbox.h occupationNameProperty = new io.objectbox.h(2, 3, String.class, "occupationName");
    public static final io.objectbox.h[] properties = {idProperty, occupationIDProperty, occupationNameProperty};
    public static final io.objectbox.h primaryKey = idProperty;
    public static final OccupationInfo INSTANCE = new OccupationInfo();

    static final class OccupationIdGetter implements io.objectbox.a.b_2<Occupation> {
        OccupationIdGetter() {
        }

        @Override
        public long a(Occupation entity) {
            return entity.getId();
        }
    }

    @Override
    public String a() {
        return "Occupation";
    }

    @Override
    public int b() {
        // Entity id 2, matching the schema block and the target of Profession's occupationList
        // relation.
        return 2;
    }

    @Override
    public Class<Occupation> c() {
        return entityClass;
    }

    @Override
    public String d() {
        return "Occupation";
    }

    @Override
    public io.objectbox.h[] e() {
        return properties;
    }

    @Override
    public io.objectbox.a.b_2<Occupation> f() {
        return idGetter;
    }

    @Override
    public io.objectbox.a.a_2<Occupation> g() {
        return cursorFactory;
    }
}
