/*
 * Pairs a search term with its list of NewsItemDTO results, which Gson maps from the keys term and
 * results. The list is required when passed directly, but the bitmask constructor, used by the
 * no-argument one, defaults it to a new empty ArrayList. Equality and hashing cover both fields,
 * and list equality is element-wise under List's contract.
 */
package com.velvilor.medpage.dto2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.velvilor.medpage.content.NewsItemDTO;

import java.util.ArrayList;
import java.util.List;

public final class SearchResult {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "term")
    private final String searchTerm;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "results")
    private final List<NewsItemDTO> results;

    /**
     * Mask 3 sets both bits, so the term is null and the results are a fresh empty ArrayList
     * rather than null.
     */
    public SearchResult() {
        this(null,null,3,null);
    }

    @SuppressWarnings("WeakerAccess")
    public SearchResult(String searchTerm, List<NewsItemDTO> results) {
        // Throws for a null list. An empty list is accepted.
        Intrinsics.checkParameterIsNotNull(results,"results");
        this.searchTerm = searchTerm;
        this.results = results;
    }

    /**
     * Takes a raw List. Bit 1 nulls the term and bit 2 swaps in an empty list. A passed list is
     * stored by reference, so later changes to it show through getResults.
     */
    public SearchResult(String searchTerm, List results, int i, DefaultConstructorMarker g) {
        this((i&1)!=0 ? null : searchTerm,
                (i&2)!=0 ? new ArrayList<NewsItemDTO>() : results);
    }

    @SuppressWarnings("unused")
    public final String getSearchTerm() {
        return searchTerm;
    }

    @SuppressWarnings("unused")
    public final List<NewsItemDTO> getResults() {
        return results;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SearchResult) {
                SearchResult otherContent = (SearchResult) other;
                return (Intrinsics.areEqual(this.searchTerm,otherContent.searchTerm))
                        && (Intrinsics.areEqual(this.results,otherContent.results));
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = searchTerm != null ? searchTerm.hashCode() : 0;
        result = 31 * result + (results != null ? results.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchResultDTO(" +
                "term=" + searchTerm +
                ", results=" + results +
        ")";
    }


}
