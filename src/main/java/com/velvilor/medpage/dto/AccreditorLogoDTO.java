/*
 * Holds the single image URL that Gson reads from an accreditor response returned by
 * ApiServiceImpl.getAccreditor. Equality, hash code and text form all depend on that one nullable
 * field.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AccreditorLogoDTO {
    @SerializedName(value = "imageURL")
    @Expose
    private final String imageURL;

    public final String getImageURL() {
        return imageURL;
    }

    public AccreditorLogoDTO(String imageURL) {
        super();
        this.imageURL = imageURL;
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the default
    public AccreditorLogoDTO(String imageURL, int mask, DefaultConstructorMarker marker) {
        // Only mask bit 1 is used; when it is set, imageURL is null whatever was passed.
        this((mask & 1) != 0 ? (String) null : imageURL);
    }

    /**
     * Leaves imageURL null; a response without "imageURL" produces the same state.
     */
    public AccreditorLogoDTO() {
        this((String) null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AccreditorLogoDTO) {
                AccreditorLogoDTO dto = (AccreditorLogoDTO) o;
                // areEqual treats two null URLs as equal, so two empty instances are equal.
                if (Intrinsics.areEqual((Object) imageURL, (Object) dto.imageURL)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String url = imageURL;
        // A null URL hashes to 0, which matches the equality rule above.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AccreditorLogoDTO(imageURL=" + imageURL + ")";
    }
}
