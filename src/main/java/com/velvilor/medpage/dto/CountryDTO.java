/*
 * Describes one country as read from the JSON keys id, name and display, exposed through read-only
 * getters. Equality and hashing use all three fields, so two entries with the same id but a
 * different name or display are unequal.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CountryDTO {
    @Expose
    @SerializedName("id")
    private int countryId;
    @Expose
    @SerializedName("name")
    private String countryName;
    @Expose
    @SerializedName("display")
    private int display;

    public final int getCountryId() {
        return this.countryId;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final int getDisplay() {
        return this.display;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CountryDTO)) {
                return false;
            }
            CountryDTO countryDTO = (CountryDTO) other;
            if (this.countryId != countryDTO.countryId || !Intrinsics.areEqual((Object) this.countryName, (Object) countryDTO.countryName) || this.display != countryDTO.display) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.countryId * 31;
        String str = this.countryName;
        // Computes (id*31 + nameHash)*31 + display, using 0 for a null name; id 1, a null name and
        // display 1 give 962.
        return ((result + (str != null ? str.hashCode() : 0)) * 31) + this.display;
    }

    @Override
    public String toString() {
        return "CountryDTO(id=" + this.countryId + ", name=" + this.countryName + ", display=" + this.display + ")";
    }
}
