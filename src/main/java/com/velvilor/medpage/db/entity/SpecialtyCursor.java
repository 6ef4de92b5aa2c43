/*
 * Writes Specialty objects into ObjectBox. put packs each field into a property-id and value pair,
 * sends all pairs to the store in one call and stores the returned key on the entity. The property
 * ids are read once from SpecialtyInfo; the nested factory is what creates each cursor.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the Specialty entity, responsible for writing Specialty objects to the database.
 */
public final class SpecialtyCursor extends Cursor {
    private static final SpecialtyInfo.SpecialtyIdGetter idGetter = SpecialtyInfo.idGetter;
    /**
     * Property ids cached at class load so each put skips the lookup.
     */
    private static final int __ID_specialtyID = SpecialtyInfo.specialtyIDProperty.id;
    private static final int __ID_specTitle = SpecialtyInfo.specTitleProperty.id;
    private static final int __ID_defaultChannel = SpecialtyInfo.defaultChannelProperty.id;
    private static final int __ID_specAd = SpecialtyInfo.specAdProperty.id;

    /**
     * returns id of the Specialty object
     */
    public final long getId(Specialty entity) {
        return idGetter.getId(entity);
    }

    /** Stores the given entity; delegates to {@link #put(Specialty)}. */
    @Override
    public long put(Object entity) {
        return put((Specialty) entity);
    }

    /**
     * persist Specialty object in the database
     */
    public final long put(Specialty entity) {
        String specTitle = entity.getSpecTitle();
        // A null string sends property id 0, which marks that slot unused, so nothing is written
        // for it instead of a null.
        int __id2 = specTitle != null ? __ID_specTitle : 0;
        String specAd = entity.getSpecAd();
        int __id3 = specAd != null ? __ID_specAd : 0;

        // Pairs run as property id then value; pairs with id 0 are empty. specialtyID and
        // defaultChannel sit in the slots whose unused partner is 0L, so these ints are widened to
        // long.
        long id = collect313311(this.cursor, entity.getId(), 3,
                __id2, specTitle, __id3, specAd, 0, null, 0, null,
                __ID_specialtyID, entity.getSpecialtyID(),
                __ID_defaultChannel, entity.getDefaultChannel(), 0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0f, 0, 0.0);
        // The key returned by the store is written back so the object carries its stored id.
        entity.setId(id);
        return id;
    }

    /** Reads the id of the given entity; delegates to {@link #getId(Specialty)}. */
    @Override
    public long getId(Object entity) {
        return getId((Specialty) entity);
    }

    public SpecialtyCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, SpecialtyInfo.INSTANCE, boxStore);
    }

    static final class SpecialtyCursorFactory implements CursorFactory<Specialty> {
        @Override
        public final Cursor<Specialty> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SpecialtyCursor(transaction, cursorHandle, boxStoreForEntities);
        }
    }
}
