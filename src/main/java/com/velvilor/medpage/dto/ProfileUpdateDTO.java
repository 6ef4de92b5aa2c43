/*
 * Holds a single profileModifiedDate bound by Gson to the key of the same name. Equality and
 * hashing are delegated to that Date, and a null date hashes to 0.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdateDTO {

    @SerializedName("profileModifiedDate")
    @Expose
    private Date profileModifiedDate;

    public final Date getProfileModifiedDate() {
        return this.profileModifiedDate;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileUpdateDTO) {
                ProfileUpdateDTO profileUpdateDTO = (ProfileUpdateDTO) obj;
                if (Intrinsics.areEqual(this.profileModifiedDate, profileUpdateDTO.profileModifiedDate)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Date date = this.profileModifiedDate;
        // Uses the Date's own hash, so two objects holding the same instant hash alike.
        return date != null ? date.hashCode() : 0;
    }

    public String toString() {
        return "ProfileUpdateDTO(profileModifiedDate=" + this.profileModifiedDate + ")";
    }



}
