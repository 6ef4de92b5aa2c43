/*
 * Gson data object for a payload with a list of items under "i" and an ad unit string under "a".
 * Each Item carries an id under "id" and a title under "t". Equality, hashing and text form follow
 * the Kotlin data-class pattern with null-safe comparisons.
 */
package com.velvilor.medpage.ui.rrfake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RrFakeDto {

    @Expose
    @SerializedName(value = "i")
    private final ArrayList<Item> items;

    @Expose
    @SerializedName(value = "a")
    private String adUnit;

    public final ArrayList<Item> getItems() {
        return items;
    }

    public final String getAdUnit() {
        return adUnit;
    }

    public RrFakeDto(ArrayList<Item> items, String adUnit) {
        this.items = items;
        this.adUnit = adUnit;
    }

    /**
     * Each mask bit swaps one argument for its default: bit 1 gives a new empty list and bit 2
     * gives a null adUnit. Mask 3 from the no-arg constructor applies both.
     */
    public RrFakeDto(ArrayList items, String adUnit, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : items, (mask & 2) != 0 ? (String) null : adUnit);
    }

    public RrFakeDto() {
        // Gives Gson a no-arg constructor to use, so items starts as an empty list rather than
        // null when "i" is absent from the JSON.
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RrFakeDto)) return false;

        RrFakeDto dto = (RrFakeDto) obj;

        // Intrinsics.areEqual treats two nulls as equal, so two default-built objects compare
        // equal.
        return Intrinsics.areEqual(this.items, dto.items) &&
                Intrinsics.areEqual(adUnit, dto.adUnit);
    }

    @Override
    public int hashCode() {
        int result = items != null ? items.hashCode() : 0;
        result = 31 * result + (adUnit != null ? adUnit.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RrFakeDTO(items=" + items + ", adUnit=" + adUnit + ")";
    }

    public static final class Item {

        public final long getTbid() {
            return tbid;
        }

        public final String getTitle() {
            return title;
        }

        /**
         * Item has no constructor or setter, so its fields hold 0 and null unless set by
         * deserialization.
         */
        @Expose
        @SerializedName(value = "id")
        private long tbid;

        @Expose
        @SerializedName(value = "t")
        private String title;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Item)) return false;

            Item dto = (Item) obj;

            return (this.tbid == dto.tbid) &&
                    Intrinsics.areEqual(title, dto.title);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits. For tbid 1L<<32 the high word is 1 and the low
            // word is 0, so the result is 1.
            int result = (int) (tbid ^ (tbid >>> 32));
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Item(tbid=" + tbid + ", title=" + title + ")";
        }
    }
}
