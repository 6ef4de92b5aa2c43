package com.velvilor.medpage.db.entity;

import io.objectbox.c_2;

/**
 * Describes SearchTerm: an id plus one string term, which the schema indexes under index id 7.
 */
public final class SearchTermInfo implements c_2<SearchTerm> {
    public static final Class<SearchTerm> entityClass = SearchTerm.class;
    public static final io.objectbox.a.a_2<SearchTerm> cursorFactory = new SearchTermCursor.SearchTermCursorFactory();
    static final SearchTermIdGetter idGetter = new SearchTermIdGetter();
    public static final io.objectbox.h idProperty = new io.objectbox.h(0, 1, Long.TYPE, "id", true, "id");
    /**
     * Property id 2 matches "term" in the schema block.
     */
    public static final io.objectbox.h termProperty = new io.objectbox.h(1, 2, String.class, "term");
    public static final io.objectbox.h[] properties = {idProperty, termProperty};
    public static final io.objectbox.h primaryKey = idProperty;
    public static final SearchTermInfo INSTANCE = new SearchTermInfo();

    static final class SearchTermIdGetter implements io.objectbox.a.b_2<SearchTerm> {
        SearchTermIdGetter() {
        }

        @Override
        public long a(SearchTerm entity) {
            return entity.getId();
        }
    }

    @Override
    public String a() {
        return "SearchTerm";
    }

    @Override
    public int b() {
        // Entity id 6, matching the "SearchTerm" schema block.
        return 6;
    }

    @Override
    public Class<SearchTerm> c() {
        return entityClass;
    }

    @Override
    public String d() {
        return "SearchTerm";
    }

    @Override
    public io.objectbox.h[] e() {
        return properties;
    }

    @Override
    public io.objectbox.a.b_2<SearchTerm> f() {
        return idGetter;
    }

    @Override
    public io.objectbox.a.a_2<SearchTerm> g() {
        return cursorFactory;
    }
}
