/*
 * Describes the Specialty entity to ObjectBox. It is also the target of Profession's specialtyList
 * relation: ProfessionInfo passes this INSTANCE as that relation's target, and EntityModelFactory
 * registers it alongside the others.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;

public final class SpecialtyInfo implements EntityInfo<Specialty> {
    public static final Class<Specialty> entityClass = Specialty.class;
    public static final io.objectbox.internal.CursorFactory<Specialty> cursorFactory = new SpecialtyCursor.SpecialtyCursorFactory();
    static final SpecialtyIdGetter idGetter = new SpecialtyIdGetter();
    public static final io.objectbox.Property idProperty = new io.objectbox.Property(0, 1, Long.TYPE, "id", true, "id");
    /**
     * Positions in properties run 0 to 4, but the schema property ids do not: specialtyID 6,
     * specTitle 4, defaultChannel 3, specAd 5, each matching buildSchema. Keep both numbers right
     * when reordering.
     */
    public static final io.objectbox.Property specialtyIDProperty = new io.objectbox.Property(1, 6, Integer.TYPE, "specialtyID");
    public static final io.objectbox.Property specTitleProperty = new io.objectbox.Property(2, 4, String.class, "specTitle");
    /**
     * defaultChannel is a primitive int and can never be null, and the schema marks it not null
     * (flag 4).
     */
    public static final io.objectbox.Property defaultChannelProperty = new io.objectbox.Property(3, 3, Integer.TYPE, "defaultChannel");
    public static final io.objectbox.Property specAdProperty = new io.objectbox.Property(4, 5, String.class, "specAd");
    public static final io.objectbox.Property[] properties = {idProperty, specialtyIDProperty, specTitleProperty, defaultChannelProperty, specAdProperty};
    public static final io.objectbox.Property primaryKey = idProperty;
    public static final SpecialtyInfo INSTANCE = new SpecialtyInfo();

    static final class SpecialtyIdGetter implements io.objectbox.internal.IdGetter<Specialty> {
        SpecialtyIdGetter() {
        }

        @Override
        public long getId(Specialty entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "Specialty";
    }

    @Override
    public int getEntityId() {
        // Entity id 4, which is also the target id that Profession's specialtyList relation names
        // in the schema.
        return 4;
    }

    @Override
    public Class<Specialty> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "Specialty";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return properties;
    }

    @Override
    public io.objectbox.internal.IdGetter<Specialty> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<Specialty> getCursorFactory() {
        return cursorFactory;
    }
}
