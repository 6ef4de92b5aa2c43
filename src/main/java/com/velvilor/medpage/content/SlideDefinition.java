/*
 * Describes one media slide that Gson fills from JSON keys such as "mediaId", "mediaTitle",
 * "mediaType", "sortOrder" and the two media URL keys; all seven fields are exposed. Equality and
 * hashing cover all seven fields, so slides with equal contents compare equal. toString labels its
 * output "Slide(...)" rather than using the class name. Every field can be changed through a plain
 * setter. The no-argument constructor yields null strings and zero integers by way of the mask
 * constructor.
 */
package com.velvilor.medpage.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SlideDefinition {

    @Expose
    @SerializedName("mediaId")
    private String mediaID;

    @Expose
    @SerializedName("mediaTitle")
    private String title;

    @Expose
    @SerializedName("mediaCaption")
    private String caption;

    @Expose
    @SerializedName("mediaType")
    private int mediaType;

    @Expose
    @SerializedName("sortOrder")
    private int sortOrder;

    @Expose
    @SerializedName("mediaUrlMobile")
    private String mediaURLMobile;

    @Expose
    @SerializedName("mediaUrl")
    private String mediaURL;

    public SlideDefinition() {
        // Mask 127 is binary 1111111, one bit per parameter, so every argument here is replaced by
        // its default: null for the five strings and 0 for mediaType and sortOrder.
        this(null, null, null, 0, 0, null, null, 127, null);
    }

    @Override
    public boolean equals(Object o) {
        // Fields are checked in declaration order; strings go through Intrinsics.areEqual, so two
        // nulls count as equal, and ints are compared by value.
        return this == o || (o instanceof SlideDefinition &&
                Intrinsics.areEqual((Object)this.mediaID, (Object)((SlideDefinition) o).mediaID) &&
                Intrinsics.areEqual((Object)this.title, (Object)((SlideDefinition) o).title) &&
                Intrinsics.areEqual((Object)this.caption, (Object)((SlideDefinition) o).caption) &&
                this.mediaType == ((SlideDefinition) o).mediaType &&
                this.sortOrder == ((SlideDefinition) o).sortOrder &&
                Intrinsics.areEqual((Object)this.mediaURLMobile, (Object)((SlideDefinition) o).mediaURLMobile) &&
                Intrinsics.areEqual((Object)this.mediaURL, (Object)((SlideDefinition) o).mediaURL));
    }

    @Override
    public String toString() {
        return "Slide(mediaID=" + this.mediaID + ", title=" + this.title + ", caption=" + this.caption + ", mediaType=" + this.mediaType + ", sortOrder=" + this.sortOrder + ", mediaURLMobile=" + this.mediaURLMobile + ", mediaURL=" + this.mediaURL + ")";
    }

    /**
     * No validation is done: mediaType and sortOrder accept any int, and any string may be null.
     */
    public SlideDefinition(String mediaID, String title, String caption, int mediaType, int sortOrder, String mediaURLMobile, String mediaURL) {
        this.mediaID = mediaID;
        this.title = title;
        this.caption = caption;
        this.mediaType = mediaType;
        this.sortOrder = sortOrder;
        this.mediaURLMobile = mediaURLMobile;
        this.mediaURL = mediaURL;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public SlideDefinition(String mediaID, String title, String caption, int mediaType, int sortOrder, String mediaURLMobile, String mediaURL, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x18 sets bits 3 and 4, so mediaType and sortOrder become 0 while every
        // string argument is kept.
        this((mask & 1) != 0 ? null : mediaID,
                (mask & 2) != 0 ? null : title,
                (mask & 4) != 0 ? null : caption,
                (mask & 8) != 0 ? 0 : mediaType,
                (mask & 0x10) != 0 ? 0 : sortOrder,
                (mask & 0x20) != 0 ? null : mediaURLMobile,
                (mask & 0x40) != 0 ? null : mediaURL);
    }

    @Override
    public int hashCode() {
        // Builds a 31-based polynomial over mediaID, title, caption, mediaType, sortOrder,
        // mediaURLMobile and mediaURL in that order, with 0 for null strings. The two URL hashes
        // are computed early, but caption's hash waits in fieldHash until the return expression,
        // so the terms still combine in declaration order.
        String value = this.mediaID;
        int mediaURLHash = 0;
        int fieldHash;
        if (value != null) {
            fieldHash = value.hashCode();
        } else {
            fieldHash = 0;
        }

        int result = fieldHash * 31;
        value = this.title;
        if (value != null) {
            fieldHash = value.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        value = this.caption;
        if (value != null) {
            fieldHash = value.hashCode();
        } else {
            fieldHash = 0;
        }

        // mediaURLMobileHash and mediaURLHash are only held here; they are mixed in last, after
        // mediaType and sortOrder.
        value = this.mediaURLMobile;
        int mediaURLMobileHash;
        if (value != null) {
            mediaURLMobileHash = value.hashCode();
        } else {
            mediaURLMobileHash = 0;
        }

        value = this.mediaURL;
        if (value != null) {
            mediaURLHash = value.hashCode();
        }

        // Example: all strings null, mediaType 2 and sortOrder 3 gives ((0*31+2)*31+3)*31*31 =
        // 65*961 = 62465.
        return (((((result + fieldHash) * 31 + this.mediaType) * 31 + this.sortOrder) * 31 + mediaURLMobileHash) * 31) + mediaURLHash;
    }

    public final String getMediaID() {
        return this.mediaID;
    }

    public final void setMediaID(final String mediaID) {
        this.mediaID = mediaID;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(final String caption) {
        this.caption = caption;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final void setMediaType(final int mediaType) {
        this.mediaType = mediaType;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final String getMediaURLMobile() {
        return this.mediaURLMobile;
    }

    public final void setMediaURLMobile(final String mediaURLMobile) {
        this.mediaURLMobile = mediaURLMobile;
    }

    public final String getMediaURL() {
        return this.mediaURL;
    }

    public final void setMediaURL(final String mediaURL) {
        this.mediaURL = mediaURL;
    }

}
