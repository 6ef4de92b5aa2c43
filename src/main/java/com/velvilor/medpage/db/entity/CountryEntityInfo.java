/*
 * Declares the ObjectBox schema of a Country: store names, entity id 1, four typed properties, the
 * key reader and the cursor factory. The EntityInfo getters return these static constants
 * unchanged.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity metadata for {@link Country}. */
public final class CountryEntityInfo implements EntityInfo<Country> {
    public CountryEntityInfo() {
    }

    /** Reads the id of a Country. */
    static final class CountryIdGetter implements IdGetter<Country> {
        @Override
        public long getId(Country entity) {
            return entity.getId();
        }
    }

    public static final CountryEntityInfo INSTANCE = new CountryEntityInfo();

    /**
     * Key property: the true flag and the stored name "id" make it primary, and __ID_PROPERTY
     * names it.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Primitive int, separate from the long key id, so countryID always holds a number.
     */
    public static final Property countryID = new Property(1, 2, Integer.TYPE, "countryID");

    public static final Property countryTitle = new Property(2, 3, String.class, "countryTitle");

    /**
     * Primitive int, so displayOrder always holds a number.
     */
    public static final Property displayOrder = new Property(3, 4, Integer.TYPE, "displayOrder");

    /**
     * Four entries in position order 0 to 3, the array getAllProperties returns.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            countryID,
            countryTitle,
            displayOrder
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Shared key reader from getIdGetter; it calls Country.getId.
     */
    static final CountryIdGetter idGetter = new CountryIdGetter();

    public static final CursorFactory<Country> cursorFactory = new CountryCursor.CountryCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "Country";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Class<Country> getEntityClass() {
        return entityClass;
    }

    public static final Class<Country> entityClass = Country.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "Country";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Country> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<Country> getCursorFactory() {
        return cursorFactory;
    }
}
