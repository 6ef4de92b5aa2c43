/*
 * Funder record whose image URL and text come from JSON through Gson and form its identity.
 * funderId and imageData are extra local fields set afterwards and left out of equals, hashCode
 * and toString. Two instances with the same URL and text are equal even if their ids or image
 * bytes differ.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FunderInfo {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "imageURL")
    private final String imageUrl;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "funderText")
    private final String funderText;

    /**
     * These two fields carry no Expose annotation, so a Gson instance that requires Expose neither
     * reads nor writes them.
     */
    private int funderId;
    private byte[] imageData;

    @SuppressWarnings("unused")
    public FunderInfo(){
        this(null,null);
    }

    public FunderInfo(String imageUrl, String funderText) {
        this.imageUrl = imageUrl;
        this.funderText = funderText;
    }

    /**
     * Bit 1 of i nulls imageUrl and bit 2 nulls funderText. For example, i = 3 gives the same
     * result as the no-argument constructor.
     */
    public FunderInfo(String imageUrl, String funderText, int i, DefaultConstructorMarker g) {
        this((i&1)!=0 ? null : imageUrl,
                (i&2)!=0 ? null : funderText);
    }

    @SuppressWarnings("unused")
    public final int getFunderId() {
        return funderId;
    }

    public final void setFunderId(int funderId) {
        this.funderId = funderId;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getImageData.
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

    @SuppressWarnings("unused")
    public final String getFunderText() {
        return funderText;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FunderInfo) {
                FunderInfo otherContent = (FunderInfo) other;
                return     (Intrinsics.areEqual(this.imageUrl,otherContent.imageUrl))
                        && (Intrinsics.areEqual(this.funderText,otherContent.funderText));
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (funderText != null ? funderText.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FunderInfo(imageURL=" + imageUrl + ", funderText=" + funderText + ")";
    }

}
