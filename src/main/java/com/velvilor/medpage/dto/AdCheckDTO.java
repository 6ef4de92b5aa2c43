/*
 * Holds one ad-check record, read by Gson from the list that ApiServiceImpl.getMoreArticles
 * returns: an ID, a key and an opt-out flag. uuid has no getter but still counts in equals,
 * hashCode and toString.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdCheckDTO {
    @SerializedName(value = "ID")
    @Expose
    private final String uuid;
    @SerializedName(value = "key")
    @Expose
    private final String key;
    @SerializedName(value = "opt_out")
    @Expose
    private final boolean optOut;

    public final String getKey() {
        return key;
    }

    public final boolean getOptOut() {
        return optOut;
    }

    public AdCheckDTO(String uuid, String key, boolean optOut) {
        super();
        this.uuid = uuid;
        this.key = key;
        this.optOut = optOut;
    }

    // Kotlin default-argument constructor: each mask bit selects a default value
    public AdCheckDTO(String uuid, String key, boolean optOut, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2 and 4 reset uuid, key and optOut to null, null and false.
        this((mask & 1) != 0 ? (String) null : uuid,
                (mask & 2) != 0 ? (String) null : key,
                (mask & 4) != 0 ? false : optOut);
    }

    public AdCheckDTO() {
        // Mask 7 sets all three bits, so every field takes its default whatever is passed.
        this((String) null, (String) null, false, 7, (DefaultConstructorMarker) null);
    }


    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdCheckDTO) {
                AdCheckDTO dto = (AdCheckDTO) o;
                if (Intrinsics.areEqual((Object) uuid, (Object) dto.uuid)
                        && Intrinsics.areEqual((Object) key, (Object) dto.key)
                        && optOut == dto.optOut) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String uuidValue = uuid;

        // Fields are combined as (h(uuid) * 31 + h(key)) * 31 + flag, where a null string counts
        // as 0.
        int result = (uuidValue != null ? uuidValue.hashCode() : 0) * 31;

        String keyValue = key;

        result = (result + (keyValue != null ? keyValue.hashCode() : 0)) * 31;

        boolean optOutValue = optOut;

        int result2 = 1;

        // The flag adds 1 when optOut is true and 0 when it is false. For example, null uuid, null
        // key and optOut true give 1.
        if (!optOutValue) {
            result2 = optOutValue ? 1 : 0;
        }

        return result + result2;
    }

    @Override
    public String toString() {
        return "AdCheckDTO(uuid=" + uuid + ", key=" + key + ", optOut=" + optOut + ")";
    }
}
