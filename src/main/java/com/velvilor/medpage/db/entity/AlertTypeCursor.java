/*
 * Writes AlertType objects into an ObjectBox store. put sends the four strings in a first native
 * collect call, then sends the enabled flag with the entity id in a second, completing call, and
 * stores the returned key on the entity. The column ids are read once from AlertTypeEntityInfo
 * when the class loads, and the nested factory builds a cursor for a given transaction and native
 * handle.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AlertTypeCursor extends Cursor<AlertType> {
    private static final int ALERT_TYPE_ID_COLUMN = AlertTypeEntityInfo.alertTypeID.id;
    private static final int NAME_COLUMN = AlertTypeEntityInfo.name.id;
    private static final int DESCRIPTION_COLUMN = AlertTypeEntityInfo.description.id;
    private static final int TYPE_COLUMN = AlertTypeEntityInfo.type.id;
    private static final int IS_ENABLED_COLUMN = AlertTypeEntityInfo.isEnabled.id;
    private static final AlertTypeEntityInfo.AlertTypeIdGetter ID_PROPERTY = AlertTypeEntityInfo.idGetter;

    public AlertTypeCursor(Transaction transaction, long cursor, BoxStore store) {
        super(transaction, cursor, AlertTypeEntityInfo.INSTANCE, store);
    }

    @Override
    public final long getId(AlertType entity) {
        return ID_PROPERTY.getId(entity);
    }

    @Override
    public final long put(AlertType entity) {
        // null values are skipped by passing 0 as their property id
        String alertTypeID = entity.getAlertTypeID();
        int alertTypeIDColumn = alertTypeID != null ? ALERT_TYPE_ID_COLUMN : 0;
        String name = entity.getName();
        int nameColumn = name != null ? NAME_COLUMN : 0;
        String description = entity.getDescription();
        int descriptionColumn = description != null ? DESCRIPTION_COLUMN : 0;
        String type = entity.getType();
        int typeColumn = type != null ? TYPE_COLUMN : 0;
        // Flag 1 marks the first of several calls for one object, so the key is still 0 here; up
        // to four strings fit in this call.
        collect400000(cursor, 0L, 1, alertTypeIDColumn, alertTypeID, nameColumn, name,
                descriptionColumn, description, typeColumn, type);

        // Flag 2 completes the put under the entity's id. The boolean goes in a long slot as 1 or
        // 0, and the three unused slots carry property id 0. The call returns the key the store
        // used, which is new when getId() was 0.
        long assignedId = collect004000(cursor, entity.getId(), 2, IS_ENABLED_COLUMN,
                entity.isEnabled() ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        // Writing the key back lets a later put of the same object update that row instead of
        // inserting another.
        entity.setId(assignedId);
        return assignedId;
    }

    /**
     * Builds an AlertTypeCursor bound to the given transaction, native cursor handle and store; it
     * holds no state of its own.
     */
    static final class AlertTypeCursorFactory implements CursorFactory<AlertType> {
        @Override
        public Cursor<AlertType> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AlertTypeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
