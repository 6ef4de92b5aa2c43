/*
 * Holds a list of saved-item transactions together with a highestNumberSent count and a user id,
 * mapped to the JSON keys savedItem, highestNumberSent and userID. The no-argument constructor
 * routes through the mask constructor with mask 7, so every field takes its default: a null user,
 * 0 and a new empty ArrayList. The fields are final and are read through getters for the count and
 * the list. The list is returned as stored, so callers can change its contents.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.dto2.SavedItemTransaction;
import java.util.ArrayList;
import java.util.List;

/**
 * userId may be null. savedItems passes through Intrinsics.checkParameterIsNotNull in the main constructor.
 */
public final class GetSavedItemsDTO {
    @Expose
    @SerializedName("highestNumberSent")
    private final int highestNumberSent;
    @Expose
    @SerializedName("savedItem")
    private final List<SavedItemTransaction> savedItems;
    @Expose
    @SerializedName("userID")
    private final String userId;

    public GetSavedItemsDTO() {
        // Mask 7 sets bits 0, 1 and 2, choosing all three defaults; the null and 0 values passed
        // alongside it are ignored.
        this(null, 0, null, 7, null);
    }

    public GetSavedItemsDTO(String userID, int highestNumberSent, List<SavedItemTransaction> savedItems) {
        Intrinsics.checkParameterIsNotNull(savedItems, "savedItems");
        this.userId = userID;
        this.highestNumberSent = highestNumberSent;
        this.savedItems = savedItems;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default.
    public GetSavedItemsDTO(String userID, int highestNumberSent, List savedItems, int defaultsMask, DefaultConstructorMarker marker) {
        // A new ArrayList is built on each call that takes the list default, so default instances
        // never share one list. Example: mask 2 keeps the given user and list but stores 0.
        this((defaultsMask & 1) != 0 ? null : userID, (defaultsMask & 2) != 0 ? 0 : highestNumberSent, (defaultsMask & 4) != 0 ? new ArrayList() : savedItems);
    }

    public final int getHighestNumberSent() {
        return this.highestNumberSent;
    }

    public final List<SavedItemTransaction> getSavedItems() {
        return this.savedItems;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof GetSavedItemsDTO)) {
                return false;
            }
            GetSavedItemsDTO getSavedItemsDTO = (GetSavedItemsDTO) other;
            if (!(Intrinsics.areEqual((Object) this.userId, (Object) getSavedItemsDTO.userId) && this.highestNumberSent == getSavedItemsDTO.highestNumberSent && Intrinsics.areEqual(this.savedItems, getSavedItemsDTO.savedItems))) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        String str = this.userId;
        int listHash = 0;
        if (str != null) {
            result = str.hashCode();
        } else {
            result = 0;
        }
        // Computes (userHash*31 + highestNumberSent)*31 + listHash. A null user with count 4 and
        // an empty list (hash 1) gives 4*31 + 1 = 125.
        result = ((result * 31) + this.highestNumberSent) * 31;
        List list = this.savedItems;
        if (list != null) {
            listHash = list.hashCode();
        }
        return result + listHash;
    }

    @Override
    public String toString() {
        return "GetSavedItemsDTO(userID=" + this.userId + ", highestNumberSent=" + this.highestNumberSent + ", savedItems=" + this.savedItems + ")";
    }
}
