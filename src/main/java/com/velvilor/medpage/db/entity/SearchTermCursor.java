package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the SearchTerm entity, responsible for writing SearchTerm objects to the database.
 */
public final class SearchTermCursor extends Cursor {
    private static final SearchTermInfo.SearchTermIdGetter idGetter = SearchTermInfo.idGetter;
    private static final int __ID_term = SearchTermInfo.termProperty.id;

    /**
     * returns id of the SearchTerm object
     */
    public final long getId(SearchTerm entity) {
        return idGetter.getId(entity);
    }

    /** Stores the given entity; delegates to {@link #put(SearchTerm)}. */
    @Override
    public long put(Object entity) {
        return put((SearchTerm) entity);
    }

    /**
     * persist SearchTerm object in the database
     */
    public final long put(SearchTerm entity) {
        String term = entity.getTerm();
        // A zero property id leaves a slot unused, so a null term is not written. Every other
        // unused slot is zeroed the same way.
        int __id2 = term != null ? __ID_term : 0;
        // The term takes the first string slot. No other property of this entity is passed.
        long id = collect313311(this.cursor, entity.getId(), 3,
                __id2, term, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0,
                0, 0, 0, 0, 0.0f, 0, 0.0);
        // The stored id is copied back, so an entity that started at 0 carries its assigned id
        // afterwards.
        entity.setId(id);
        return id;
    }

    /** Reads the id of the given entity; delegates to {@link #getId(SearchTerm)}. */
    @Override
    public long getId(Object entity) {
        return getId((SearchTerm) entity);
    }

    public SearchTermCursor(io.objectbox.Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, SearchTermInfo.INSTANCE, boxStore);
    }

    /**
     * Builds SearchTermCursor instances for transactions on this entity.
     */
    static final class SearchTermCursorFactory implements CursorFactory<SearchTerm> {
        @Override
        public final Cursor<SearchTerm> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SearchTermCursor(transaction, cursorHandle, boxStoreForEntities);
        }
    }
}
