/*
 * Holds one occupation entry, an integer id and a name that Gson binds to the id and
 * occupation_name keys. It gives value equality and hashing over both fields and has only the
 * implicit constructor.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class OccupationDTO {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("occupation_name")
    @Expose
    private String occupationName;



    public final int getId() {
        return this.id;
    }

    public final String getOccupationName() {
        return this.occupationName;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OccupationDTO) {
                OccupationDTO occupationDTO = (OccupationDTO) o;
                if (this.id == occupationDTO.id && Intrinsics.areEqual((Object) this.occupationName, (Object) occupationDTO.occupationName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes id*31 plus the name hash, with a null name counting as 0; e.g. id 2 and no name
     * gives 62.
     */
    public int hashCode() {
        int i = this.id * 31;
        String str = this.occupationName;
        return i + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        return "OccupationDTO(id=" + this.id + ", occupationName=" + this.occupationName + ")";
    }
}
