package com.velvilor.medpage.db.entity;

import io.objectbox.c_2;

import java.util.List;

/**
 * Describes Profession. Only scalar fields go in properties, while the three list fields are
 * exposed as relations instead.
 */
public final class ProfessionInfo implements c_2<Profession> {
    public static final Class<Profession> entityClass = Profession.class;
    public static final io.objectbox.a.a_2<Profession> cursorFactory = new ProfessionCursor.CursorFactory();
    static final ProfessionIdGetter idGetter = new ProfessionIdGetter();
    public static final io.objectbox.h idProperty = new io.objectbox.h(0, 1, Long.TYPE, "id", true, "id");
    /**
     * professionID uses property id 7, matching the schema. Ids 2, 5 and 6 are absent from this
     * entity.
     */
    public static final io.objectbox.h professionIDProperty = new io.objectbox.h(1, 7, Integer.TYPE, "professionID");
    public static final io.objectbox.h profTitleProperty = new io.objectbox.h(2, 3, String.class, "profTitle");
    public static final io.objectbox.h profAdProperty = new io.objectbox.h(3, 4, String.class, "profAd");
    public static final io.objectbox.h[] properties = {idProperty, professionIDProperty, profTitleProperty, profAdProperty};
    public static final io.objectbox.h primaryKey = idProperty;
    /**
     * INSTANCE must stay above the relation fields. Static fields initialize in textual order, so
     * any relation declared earlier would receive null as its source.
     */
    public static final ProfessionInfo INSTANCE = new ProfessionInfo();
    /**
     * The last argument is the relation id and matches "specialtyList" relation 1 in the schema.
     * The getter returns the entity's own list field.
     */
    public static final io.objectbox.relation.b_2<Specialty> specialtyRelation = new io.objectbox.relation.b_2<>(INSTANCE, SpecialtyInfo.INSTANCE, new io.objectbox.a.f<Profession>() {
        @Override
        public List<Specialty> a(Profession entity) {
            return entity.specialtyList;
        }
    }, 1);
    public static final io.objectbox.relation.b_2<Degree> degreeRelation = new io.objectbox.relation.b_2<>(INSTANCE, DegreeEntityInfo.INSTANCE, new io.objectbox.a.f<Profession>() {
        @Override
        public List<Degree> a(Profession entity) {
            return entity.degreeList;
        }
    }, 2);
    public static final io.objectbox.relation.b_2<Occupation> occupationRelation = new io.objectbox.relation.b_2<>(INSTANCE, OccupationInfo.INSTANCE, new io.objectbox.a.f<Profession>() {
        @Override
        public List<Occupation> a(Profession entity) {
            return entity.occupationList;
        }
    }, 3);

    static final class ProfessionIdGetter implements io.objectbox.a.b_2<Profession> {
        ProfessionIdGetter() {
        }

        @Override
        public long a(Profession entity) {
            return entity.getId();
        }
    }

    @Override
    public String a() {
        return "Profession";
    }

    @Override
    public int b() {
        // Entity id 3, as in the schema block.
        return 3;
    }

    @Override
    public Class<Profession> c() {
        return entityClass;
    }

    @Override
    public String d() {
        return "Profession";
    }

    @Override
    public io.objectbox.h[] e() {
        return properties;
    }

    @Override
    public io.objectbox.a.b_2<Profession> f() {
        return idGetter;
    }

    @Override
    public io.objectbox.a.a_2<Profession> g() {
        return cursorFactory;
    }
}
