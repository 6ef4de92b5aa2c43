/*
 * Holds one search term and its store key as an ObjectBox entity; setId lets SearchTermCursor.put
 * write back the key it returns. equals, hashCode and toString all cover both id and term.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * represents app Search Term to be saved in the local db
 */
@Entity
public final class SearchTerm {
    private long id;
    private final String term;

    public SearchTerm(long id, String term) {
        // A null term throws before any field is set, so no object is made.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(term, "term");
        this.id = id;
        this.term = term;
    }

    /** Default-argument constructor: when bit 0 of mask is set, id falls back to 0. */
    public SearchTerm(long id, String term, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, term);
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getTerm() {
        return term;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The empty branch is the match case and falls through to return true; another type, a
            // different id or a different term returns false.
            if ((obj instanceof SearchTerm) && id == ((SearchTerm) obj).id && Intrinsics.areEqual(term, ((SearchTerm) obj).term)) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long idValue = id;
        String str = term;
        // id is folded to an int, times 31, plus the term hash; id 5 and term "a" give 5 * 31 + 97
        // = 252.
        return (int)(idValue ^ idValue >>> 32) * 31 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SearchTerm(id=" + id + ", term=" + term + ")";
    }
}
