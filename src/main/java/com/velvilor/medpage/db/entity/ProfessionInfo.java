/*
 * Describes the Profession entity to ObjectBox. Beyond the plain property and id mappings, it
 * declares three to-many relations, to Specialty, Degree and Occupation. Each RelationInfo pairs
 * this class with the target's EntityInfo and a getter that returns the matching list field, which
 * is how ObjectBox reaches the related objects from a Profession.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;

import java.util.List;

public final class ProfessionInfo implements EntityInfo<Profession> {
    public static final Class<Profession> entityClass = Profession.class;
    public static final io.objectbox.internal.CursorFactory<Profession> cursorFactory = new ProfessionCursor.CursorFactory();
    static final ProfessionIdGetter idGetter = new ProfessionIdGetter();
    public static final io.objectbox.Property idProperty = new io.objectbox.Property(0, 1, Long.TYPE, "id", true, "id");
    /**
     * The second Property argument is the schema property id (professionID 7, profTitle 3, profAd
     * 4), matching buildSchema. The first is the position in properties.
     */
    public static final io.objectbox.Property professionIDProperty = new io.objectbox.Property(1, 7, Integer.TYPE, "professionID");
    public static final io.objectbox.Property profTitleProperty = new io.objectbox.Property(2, 3, String.class, "profTitle");
    public static final io.objectbox.Property profAdProperty = new io.objectbox.Property(3, 4, String.class, "profAd");
    public static final io.objectbox.Property[] properties = {idProperty, professionIDProperty, profTitleProperty, profAdProperty};
    public static final io.objectbox.Property primaryKey = idProperty;
    /**
     * INSTANCE must stay above the relation fields. Static fields initialise top to bottom, so
     * moving a RelationInfo line above this one would give it a null source.
     */
    public static final ProfessionInfo INSTANCE = new ProfessionInfo();
    /**
     * The final argument is the schema relation id: 1 for specialtyList, 2 for degreeList and 3
     * for occupationList. The getter returns the entity's list field itself.
     */
    public static final io.objectbox.relation.RelationInfo<Specialty> specialtyRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, SpecialtyInfo.INSTANCE, new io.objectbox.internal.ToManyGetter<Profession>() {
        @Override
        public List<Specialty> getToMany(Profession entity) {
            return entity.specialtyList;
        }
    }, 1);
    public static final io.objectbox.relation.RelationInfo<Degree> degreeRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, DegreeEntityInfo.INSTANCE, new io.objectbox.internal.ToManyGetter<Profession>() {
        @Override
        public List<Degree> getToMany(Profession entity) {
            return entity.degreeList;
        }
    }, 2);
    public static final io.objectbox.relation.RelationInfo<Occupation> occupationRelation = new io.objectbox.relation.RelationInfo<>(INSTANCE, OccupationInfo.INSTANCE, new io.objectbox.internal.ToManyGetter<Profession>() {
        @Override
        public List<Occupation> getToMany(Profession entity) {
            return entity.occupationList;
        }
    }, 3);

    static final class ProfessionIdGetter implements io.objectbox.internal.IdGetter<Profession> {
        ProfessionIdGetter() {
        }

        @Override
        public long getId(Profession entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "Profession";
    }

    @Override
    public int getEntityId() {
        // Matches Profession's entity id 3 in buildSchema.
        return 3;
    }

    @Override
    public Class<Profession> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Profession";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return properties;
    }

    @Override
    public io.objectbox.internal.IdGetter<Profession> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<Profession> getCursorFactory() {
        return cursorFactory;
    }
}
