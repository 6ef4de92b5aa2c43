/*
 * Holds the opt-in and opt-out lists that Gson reads from the responses of ApiServiceImpl.optIn
 * and optOut. Each entry is itself a list of strings, and either outer list may be null.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdOptDTO {
    @SerializedName(value = "opt_in")
    @Expose
    private final List<List<String>> optIn;
    @SerializedName(value = "opt_out")
    @Expose
    private final List<List<String>> optOut;

    public final List<List<String>> getOptIn() {
        return optIn;
    }

    public final List<List<String>> getOptOut() {
        return optOut;
    }

    public AdOptDTO(List<? extends List<String>> optIn, List<? extends List<String>> optOut) {
        super();
        // The raw casts only widen the wildcard element type, and the caller's list objects are
        // stored directly.
        this.optIn = (List) optIn;
        this.optOut = (List) optOut;
    }

    // Kotlin default-argument constructor: each mask bit selects a default value
    public AdOptDTO(List optIn, List optOut, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls optIn and bit 2 nulls optOut; the no-arg constructor passes 3 to null both.
        this((mask & 1) != 0 ? (List) null : optIn, (mask & 2) != 0 ? (List) null : optOut);
    }

    public AdOptDTO() {
        this((List) null, (List) null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdOptDTO) {
                AdOptDTO dto = (AdOptDTO) o;
                // The lists are compared with their own equals, so nested contents and order must
                // match.
                if (Intrinsics.areEqual(optIn, dto.optIn) && Intrinsics.areEqual(optOut, dto.optOut)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        List optInValue = optIn;
        int result = (optInValue != null ? optInValue.hashCode() : 0) * 31;
        List optOutValue = optOut;
        // The hash is h(optIn) * 31 + h(optOut), where null counts as 0, so two null lists hash to
        // 0.
        return result + (optOutValue != null ? optOutValue.hashCode() : 0);
    }


    @Override
    public String toString() {
        return "AdOptDTO(optIn=" + optIn + ", optOut=" + optOut + ")";
    }
}
