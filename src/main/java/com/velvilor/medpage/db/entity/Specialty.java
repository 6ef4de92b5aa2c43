/*
 * Holds one specialty record as an ObjectBox entity: a store key plus four values set in the
 * constructor and only read afterwards. Only the key has a setter, which SpecialtyCursor.put uses
 * to write back the id it returns. equals, hashCode and toString all cover the same five fields.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * represents Specialty to be saved in the local database
 */
@Entity
public final class Specialty {
    private long id;
    /** Specialty id */
    private int specialtyID;
    /** Specialty title */
    private String specTitle;
    /** defaultChannelId for this specialty */
    private int defaultChannel;
    /** an ad for this specialty */
    private String specAd;

    /**
     * constructor created Specialty entity object instance
     */
    public Specialty(long id, int specialtyID, String specTitle, int defaultChannel, String specAd) {
        // Both strings are checked before any field is set, so a null title or ad throws and no
        // object is made.
        Intrinsics.checkParameterIsNotNull(specTitle, "specTitle");
        Intrinsics.checkParameterIsNotNull(specAd, "specAd");
        this.id = id;
        this.specialtyID = specialtyID;
        this.specTitle = specTitle;
        this.defaultChannel = defaultChannel;
        this.specAd = specAd;
    }

    /** Default-argument constructor: when bit 0 of mask is set, id falls back to 0. */
    public Specialty(long id, int specialtyID, String specTitle, int defaultChannel, String specAd, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, specialtyID, specTitle, defaultChannel, specAd);
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getSpecialtyID() {
        return specialtyID;
    }

    public final String getSpecTitle() {
        return specTitle;
    }

    public final int getDefaultChannel() {
        return defaultChannel;
    }

    public final String getSpecAd() {
        return specAd;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The empty branch is the match case and falls through to return true; another type or
            // any differing field returns false.
            if ((obj instanceof Specialty) && (this
                    .id == ((Specialty) obj).id) && (this.specialtyID == ((Specialty) obj).specialtyID) && Intrinsics.areEqual(this.specTitle, ((Specialty) obj).specTitle) && (this.defaultChannel == ((Specialty) obj).defaultChannel) && Intrinsics.areEqual(this.specAd, ((Specialty) obj).specAd)) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long idValue = id;
        // Worked hash for id 1, specialtyID 2, specTitle "a", defaultChannel 3 and specAd "b": 1,
        // then (1*31+2)*31 = 1023, then (1023+97)*31+3 = 34723, then 34723*31+98 = 1076511.
        int result = (int)(idValue ^ idValue >>> 32);
        int result2 = (result * 31 + specialtyID) * 31;
        String str = specTitle;
        int result3 = (result2 + (str != null ? str.hashCode() : 0)) * 31 + defaultChannel;
        String adStr = specAd;
        return result3 * 31 + (adStr != null ? adStr.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Specialty(id=" + id + ", " + "specialtyID=" + specialtyID + ", " + "specTitle=" + specTitle + ", " + "defaultChannel=" + defaultChannel + ", " + "specAd=" + specAd + ")";
    }
}
