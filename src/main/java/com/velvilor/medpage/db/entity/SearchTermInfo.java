/*
 * Describes the SearchTerm entity, a long id plus one term string, to ObjectBox. Its id getter,
 * properties and cursor factory are what EntityModelFactory registers through INSTANCE.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;

public final class SearchTermInfo implements EntityInfo<SearchTerm> {
    public static final Class<SearchTerm> entityClass = SearchTerm.class;
    public static final io.objectbox.internal.CursorFactory<SearchTerm> cursorFactory = new SearchTermCursor.SearchTermCursorFactory();
    static final SearchTermIdGetter idGetter = new SearchTermIdGetter();
    /**
     * The fifth argument, true, marks id as the id property, and primaryKey below points to this
     * same object.
     */
    public static final io.objectbox.Property idProperty = new io.objectbox.Property(0, 1, Long.TYPE, "id", true, "id");
    /**
     * term sits at position 1 and has schema property id 2; the schema also gives it an index.
     */
    public static final io.objectbox.Property termProperty = new io.objectbox.Property(1, 2, String.class, "term");
    public static final io.objectbox.Property[] properties = {idProperty, termProperty};
    public static final io.objectbox.Property primaryKey = idProperty;
    public static final SearchTermInfo INSTANCE = new SearchTermInfo();

    static final class SearchTermIdGetter implements io.objectbox.internal.IdGetter<SearchTerm> {
        SearchTermIdGetter() {
        }

        @Override
        public long getId(SearchTerm entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "SearchTerm";
    }

    @Override
    public int getEntityId() {
        // Entity id 6, the value the SearchTerm block carries in buildSchema; the two must stay
        // equal.
        return 6;
    }

    @Override
    public Class<SearchTerm> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "SearchTerm";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return properties;
    }

    @Override
    public io.objectbox.internal.IdGetter<SearchTerm> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<SearchTerm> getCursorFactory() {
        return cursorFactory;
    }
}
