/*
 * Maps a profession query result to (occupationID, occupationName) pairs for
 * observeOccupationsByProfession, which passes INSTANCE to RxJava map. apply casts the raw object
 * and forwards it to toOccupationTitles; only the first profession in the result is read, so an
 * unknown ID and a profession without occupations both end in an empty list.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.db.entity.Profession;

import io.reactivex.functions.Function;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class OccupationTitleMapper implements Function {

    /**
     * Reads occupations from the profession CollectionsKt.firstOrNull picks out of the query result; a null profession
     * or null occupation relation returns CollectionsKt.emptyList() instead. Pairs are occupationID then
     * occupationName, in relation order.
     */
    public final List<Pair<Integer, String>> toOccupationTitles(List<Profession> it) {
        // A null list throws here, before firstOrNull runs.
        Intrinsics.checkParameterIsNotNull(it, "it");
        Profession profession = CollectionsKt.firstOrNull(it);
        if (profession != null) {
            ToMany<Occupation> occupations = profession.getOccupationList();
            if (occupations != null) {
                // One pair per relation entry: occupations with IDs 2, 9 and 4 give three pairs in
                // that order.
                List<Pair<Integer, String>> titles = new ArrayList<Pair<Integer, String>>(CollectionsKt.collectionSizeOrDefault(occupations, 10));

                for (Occupation occupation : occupations) {
                    titles.add(TuplesKt.to(occupation.getOccupationID(), occupation.getOccupationName()));
                }

                return titles;
            }
        }

        // The read-only shared empty list, not a fresh ArrayList.
        return CollectionsKt.emptyList();
    }

    @Override
    public Object apply(Object list) {
        return toOccupationTitles((List<Profession>) list);
    }

    public static final OccupationTitleMapper INSTANCE;

    static  {
        INSTANCE = new OccupationTitleMapper();
    }
}
