/*
 * Represents a degree read from JSON, with its id under id and its name under degree_name, and
 * offers getters only. equals and hashCode both use the id and the name, treating two null names
 * as equal and hashing a null name as 0.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DegreeDTO {
    @Expose
    @SerializedName("degree_name")
    private String degreeName;
    @Expose
    @SerializedName("id")
    private int degreeId;

    public final int getDegreeId() {
        return this.degreeId;
    }

    public final String getDegreeName() {
        return this.degreeName;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof DegreeDTO)) {
                return false;
            }
            DegreeDTO degreeDTO = (DegreeDTO) other;
            if (this.degreeId != degreeDTO.degreeId || !Intrinsics.areEqual((Object) this.degreeName, (Object) degreeDTO.degreeName)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For id 3 and a null name the result is 3*31 = 93.
        int result = this.degreeId * 31;
        String str = this.degreeName;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DegreeDTO(id=" + this.degreeId + ", degreeName=" + this.degreeName + ")";
    }
}
