/*
 * Turns a profession query result into (professionID, profTitle) pairs for
 * observeProfessionTitles, which passes INSTANCE to RxJava map. apply casts the raw object and
 * forwards it to toProfessionTitles.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.velvilor.medpage.db.entity.Profession;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class ProfessionTitleMapper implements Function {

    public final List<Pair<Integer, String>> toProfessionTitles(List<Profession> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Sized to the input, so the output has one pair per profession in query order; with no
        // stored professions the list is empty.
        List<Pair<Integer, String>> titles = new ArrayList<Pair<Integer, String>>(CollectionsKt.collectionSizeOrDefault(it, 10));

        for (Profession profession : it) {
            titles.add(TuplesKt.to(profession.getProfessionID(), profession.getProfTitle()));
        }

        return titles;
    }

    @Override
    public Object apply(Object list) {
        return toProfessionTitles((List<Profession>) list);
    }

    public static final ProfessionTitleMapper INSTANCE;

    static  {
        INSTANCE = new ProfessionTitleMapper();
    }
}
