/*
 * Partner logo whose image URL, read from JSON by Gson, is its only identity field. logoId and
 * imageData are local extras outside equals, hashCode and toString. Two logos with the same URL
 * compare equal whatever their ids or bytes.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PartnerLogo {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "imageURL")
    private String imageUrl;

    @SuppressWarnings("unused")
    public PartnerLogo() {
        this(null);
    }

    public PartnerLogo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Has no Expose annotation, so a Gson instance that requires Expose skips it, as it does
     * imageData.
     */
    private int logoId;

    public final int getLogoId() {
        return logoId;
    }

    public final void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    private byte[] imageData;

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public final void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    @SuppressWarnings("unused")
    public final byte[] getImageData() {
        return imageData;
    }

    @SuppressWarnings("unused")
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Bit 1 of i nulls the URL. Other bits and the marker are not read.
     */
    public PartnerLogo(String str, int i, DefaultConstructorMarker gVar){
        this((i&1)!=0 ? null : str);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PartnerLogo) {
                PartnerLogo otherContent = (PartnerLogo) other;
                return     (Intrinsics.areEqual(this.imageUrl,otherContent.imageUrl));
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (imageUrl != null ? imageUrl.hashCode() : 0);
    }

    /**
     * Output is labelled PartnerLogoDefinition, not the class name.
     */
    @Override
    public String toString() {
        return "PartnerLogoDefinition(imageURL=" + imageUrl + ")";
    }

}
