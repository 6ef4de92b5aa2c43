/*
 * Maps a profession query result to (specialtyID, specTitle) pairs for
 * observeSpecialtiesByProfession, which gives INSTANCE to RxJava map. apply only casts and
 * forwards to toSpecialtyTitles. Because saveProfessions shares Specialty objects between
 * professions, the same specialty can appear in the output for several profession IDs.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.db.entity.Specialty;

import io.reactivex.functions.Function;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class SpecialtyTitleMapper implements Function {

    /**
     * Reads specialties from the profession CollectionsKt.firstOrNull picks out of the query result; a null profession
     * or null specialty relation returns CollectionsKt.emptyList() instead. Pairs are specialtyID then specTitle, in
     * relation order.
     */
    public final List<Pair<Integer, String>> toSpecialtyTitles(List<Profession> it) {
        // Null input throws from Intrinsics before any lookup.
        Intrinsics.checkParameterIsNotNull(it, "it");
        Profession profession = CollectionsKt.firstOrNull(it);
        if (profession != null) {
            ToMany<Specialty> specialties = profession.getSpecialtyList();
            if (specialties != null) {
                // Sized to the relation: specialties 7 and 12, stored in that order, give pairs
                // for 7, then 12.
                List<Pair<Integer, String>> titles = new ArrayList<Pair<Integer, String>>(CollectionsKt.collectionSizeOrDefault(specialties, 10));

                for (Specialty specialty : specialties) {
                    titles.add(TuplesKt.to(specialty.getSpecialtyID(), specialty.getSpecTitle()));
                }

                return titles;
            }
        }
        // Shared read-only empty list, returned when no profession matched or its relation is
        // null.
        return CollectionsKt.emptyList();
    }

    @Override
    public Object apply(Object list) {
        return toSpecialtyTitles((List<Profession>) list);
    }

    public static final SpecialtyTitleMapper INSTANCE;

    static  {
        INSTANCE = new SpecialtyTitleMapper();
    }
}
