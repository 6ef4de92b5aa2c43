/*
 * Wraps a list of NewsItemDTO read from the JSON key data. The main constructor rejects a null
 * list, and the no-argument constructor uses mask 1 to store Kotlin's empty list instead. Equality
 * and hashing depend only on the contents of that list.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.content.NewsItemDTO;
import java.util.List;

public final class KeyConceptsDTO {
    @Expose
    @SerializedName("data")
    private final List<NewsItemDTO> newsItems;

    public KeyConceptsDTO() {
        this(null, 1, null);
    }

    public KeyConceptsDTO(List<NewsItemDTO> newsItems) {
        Intrinsics.checkParameterIsNotNull(newsItems, "newsItems");
        this.newsItems = newsItems;
    }

    // Bit 0 of defaultsMask selects the default empty list.
    public KeyConceptsDTO(List list, int defaultsMask, DefaultConstructorMarker marker) {
        // The default from emptyList is read-only, so adding to the list of a default instance
        // fails. A list supplied by the caller is stored as given.
        this((defaultsMask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list);
    }

    public final List<NewsItemDTO> getNewsItems() {
        return this.newsItems;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof KeyConceptsDTO)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.newsItems, ((KeyConceptsDTO) other).newsItems)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List list = this.newsItems;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "KeyConceptsDTO(newsItems=" + this.newsItems + ")";
    }
}
