package com.velvilor.medpage.db;

import a.a.g;
import a.e.b.j;
import a.i_2;
import a.l;

import com.velvilor.medpage.db.entity.Country;

import io.a.d.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a country list into countryID–title pairs for observeCountryTitles, keeping input order.
 */
final class CountryTitleMapper implements h {

    public final List<i_2<Integer, String>> toCountryTitles(List<Country> it) {
        j.b(it, "it");
        List<i_2<Integer, String>> titles = new ArrayList<i_2<Integer, String>>(g.a(it, 10));

        for (Country country : it) {
            titles.add(l.a(country.getCountryID(), country.getCountryTitle()));
        }

        return titles;
    }

    @Override
    public Object a(Object list) {
        return toCountryTitles((List<Country>) list);
    }

    public static final CountryTitleMapper INSTANCE;

    static  {
        INSTANCE = new CountryTitleMapper();
    }
}
