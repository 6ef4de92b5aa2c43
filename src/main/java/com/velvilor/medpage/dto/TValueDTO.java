/*
 * Wraps a single optional string read from the JSON key tValue. It cannot change after
 * construction, and it compares and hashes by that string alone, with null hashing to 0.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TValueDTO {
    
    @Expose
    @SerializedName("tValue")
    private final String tValue;

    public final String getTValue() {
        return this.tValue;
    }

    public TValueDTO() {
        // Mask 1 has the lowest bit set, so the delegating constructor discards the passed null
        // and stores null as the default.
        this(null, 1, null);
    }

    public TValueDTO(String tValue) {
        this.tValue = tValue;
    }

    // Each set bit of mask replaces the matching parameter with its default.
    public TValueDTO(String tValue, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : tValue);
    }

    public String toString() {
        return "TValueDTO(tValue=" + this.tValue + ")";
    }

    public int hashCode() {
        String str = this.tValue;
        return str != null ? str.hashCode() : 0;
    }

    public boolean equals(Object obj) {
        TV: {
            if (this != obj) {
                if (obj instanceof TValueDTO) {
                    // A null tValue on both sides counts as equal. A match breaks out of the
                    // labelled block so that the method returns true.
                    if (Intrinsics.areEqual(this.tValue, ((TValueDTO) obj).tValue)) {
                        break TV;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
