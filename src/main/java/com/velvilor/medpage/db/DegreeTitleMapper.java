/*
 * Maps a profession query result to (degreeID, degreeName) pairs for observeDegreesByProfession,
 * which hands INSTANCE to RxJava map. apply casts the raw object and delegates to toDegreeTitles,
 * and only the first profession of the list is consulted, so any further matches are ignored.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.db.entity.Profession;

import io.reactivex.functions.Function;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class DegreeTitleMapper implements Function {

    /**
     * Reads degrees from the profession CollectionsKt.firstOrNull picks out of the query result; a null profession or
     * null degree relation returns CollectionsKt.emptyList() instead. Pairs are degreeID then degreeName, in relation
     * order.
     */
    public final List<Pair<Integer, String>> toDegreeTitles(List<Profession> it) {
        // A null list fails here with an exception from Intrinsics instead of reaching
        // firstOrNull.
        Intrinsics.checkParameterIsNotNull(it, "it");
        Profession profession = CollectionsKt.firstOrNull(it);
        if (profession != null) {
            ToMany<Degree> degrees = profession.getDegreeList();
            if (degrees != null) {
                // Sized to the relation: a profession whose degrees have IDs 3 and 5 yields two
                // pairs, 3 first, then 5.
                List<Pair<Integer, String>> titles = new ArrayList<Pair<Integer, String>>(CollectionsKt.collectionSizeOrDefault(degrees, 10));

                for (Degree degree : degrees) {
                    titles.add(TuplesKt.to(degree.getDegreeID(), degree.getDegreeName()));
                }

                return titles;
            }
        }
        // This list is shared and read-only, unlike the ArrayList built above, so callers must not
        // add to either result.
        return CollectionsKt.emptyList();
    }

    @Override
    public Object apply(Object list) {
        return toDegreeTitles((List<Profession>) list);
    }

    public static final DegreeTitleMapper INSTANCE;

    static  {
        INSTANCE = new DegreeTitleMapper();
    }
}
