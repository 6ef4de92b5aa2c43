/*
 * Holds one alert type as an ObjectBox entity: an id that the store assigns, four text fields
 * fixed at construction, and an enabled flag that may change later. AlertTypeCursor reads it
 * through the getters and writes the assigned key back through setId after a put. Equality and
 * hashing cover every field, the id included.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class AlertType {
    /**
     * Kept non-final so the cursor can write the stored key back; an id of 0 makes the cursor's
     * put ask the store for a new key, which setId then records.
     */
    @Id
    private long id;

    private final String alertTypeID;
    private final String name;
    private final String description;
    private final String type;
    private boolean isEnabled;

    /**
     * Each of the four strings must be non-null, or Intrinsics throws, naming the parameter,
     * before any field is set; the id and the flag take any value.
     */
    public AlertType(long id, String alertTypeID, String name, String description, String type, boolean isEnabled) {
        Intrinsics.checkParameterIsNotNull(alertTypeID, "alertTypeID");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.id = id;
        this.alertTypeID = alertTypeID;
        this.name = name;
        this.description = description;
        this.type = type;
        this.isEnabled = isEnabled;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long p) {
        id = p;
    }

    public final void setEnabled(boolean p) {
        isEnabled = p;
    }

    public final String getAlertTypeID() {
        return alertTypeID;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getType() {
        return type;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    @java.lang.Override
    public String toString() {
        return "AlertType(id=" + id + ", alertTypeID=" + alertTypeID + ", name=" + name + ", description=" + description + ", type=" + type + ", isEnabled=" + isEnabled + ")";
    }

    /**
     * Folds the 64-bit id into 32 bits by xoring its halves (id 5 gives 5, id 4294967296 gives 1),
     * then mixes each field in with the factor 31. Because id and isEnabled are mutable and
     * included, changing either alters the hash of an object already held in a hash-based
     * collection.
     */
    @java.lang.Override
    public int hashCode() {
        return (((((int)(id ^ (id >>> 32)) * 31 + (alertTypeID != null ? alertTypeID.hashCode() : 0)) * 31 + (name != null ? name.hashCode() : 0)) * 31 + (description != null ? description.hashCode() : 0)) * 31 + (type != null ? type.hashCode() : 0)) * 31 + (isEnabled ? 1 : 0);
    }

    /**
     * Compares all six fields, so the same object before a put (id 0) and after it (assigned id)
     * counts as unequal to a snapshot taken at the other moment.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object and) {
        return (this == and) || ((and instanceof AlertType) && (id ==((AlertType)and).id) && (Intrinsics.areEqual(alertTypeID, ((AlertType)and).alertTypeID)) && (Intrinsics.areEqual(name, ((AlertType)and).name)) && (Intrinsics.areEqual(description, ((AlertType)and).description)) && (Intrinsics.areEqual(type, ((AlertType)and).type)) && (isEnabled == ((AlertType)and).isEnabled));
    }
}
