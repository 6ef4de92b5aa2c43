/*
 * Turns a Country query result into (countryID, countryTitle) pairs for RxJava map, through the
 * shared INSTANCE. apply casts the raw object to a country list and forwards to toCountryTitles.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.velvilor.medpage.db.entity.Country;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class CountryTitleMapper implements Function {

    public final List<Pair<Integer, String>> toCountryTitles(List<Country> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Sized to the input list, so the output keeps input order and length, and an empty result
        // gives an empty list.
        List<Pair<Integer, String>> titles = new ArrayList<Pair<Integer, String>>(CollectionsKt.collectionSizeOrDefault(it, 10));

        for (Country country : it) {
            titles.add(TuplesKt.to(country.getCountryID(), country.getCountryTitle()));
        }

        return titles;
    }

    @Override
    public Object apply(Object list) {
        return toCountryTitles((List<Country>) list);
    }

    public static final CountryTitleMapper INSTANCE;

    static  {
        INSTANCE = new CountryTitleMapper();
    }
}
