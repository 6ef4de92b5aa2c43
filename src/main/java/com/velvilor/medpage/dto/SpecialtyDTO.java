/*
 * Holds one medical specialty record read from JSON through Gson, mapping the keys id,
 * specialty_name, topCat and dart_spec onto four private fields that are reachable only through
 * getters. Equality and hashing cover all four fields, so two records parsed from identical JSON
 * compare equal and land in the same hash bucket.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class SpecialtyDTO {
    @Expose
    @SerializedName("id")
    private int specialtyID;
    @Expose
    @SerializedName("specialty_name")
    private String specialty;
    @Expose
    @SerializedName("topCat")
    private int defaultChannel;
    @Expose
    @SerializedName("dart_spec")
    private String specAd;

    public final int getSpecialtyID() {
        return this.specialtyID;
    }

    public final String getSpecialty() {
        return this.specialty;
    }

    public final int getDefaultChannel() {
        return this.defaultChannel;
    }

    public final String getSpecAd() {
        return this.specAd;
    }

    public String toString() {
        return "SpecialtyDTO(specialtyID=" + this.specialtyID + ", specialty=" + this.specialty + ", defaultChannel=" + this.defaultChannel + ", specAd=" + this.specAd + ")";
    }

    /**
     * Folds the fields in declaration order with multiplier 31, counting null strings as 0. For id
     * 2, channel 5 and both strings null this gives ((2*31+0)*31+5)*31+0 = 59737.
     */
    public int hashCode() {
        int result = this.specialtyID * 31;
        String str = this.specialty;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        result = (result + this.defaultChannel) * 31;
        str = this.specAd;
        return result + (str != null ? str.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SpecialtyDTO) {
                SpecialtyDTO specialtyDTO = (SpecialtyDTO) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null names never throw here.
                if (this.specialtyID == specialtyDTO.specialtyID && Intrinsics.areEqual(this.specialty, specialtyDTO.specialty) && this.defaultChannel == specialtyDTO.defaultChannel && Intrinsics.areEqual(this.specAd, specialtyDTO.specAd)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
