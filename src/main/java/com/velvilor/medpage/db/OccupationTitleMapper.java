package com.velvilor.medpage.db;

import a.a.g;
import a.e.b.j;
import a.i_2;
import a.l;

import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.db.entity.Profession;

import io.a.d.h;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class OccupationTitleMapper implements h {

    /**
     * Reads occupations from the profession g.d picks out of the query result; a null profession
     * or null occupation relation returns g.a() instead. Pairs are occupationID then
     * occupationName, in relation order.
     */
    public final List<i_2<Integer, String>> toOccupationTitles(List<Profession> it) {
        j.b(it, "it");
        Profession profession = g.d(it);
        if (profession != null) {
            ToMany<Occupation> occupations = profession.getOccupations();
            if (occupations != null) {
                List<i_2<Integer, String>> titles = new ArrayList<i_2<Integer, String>>(g.a(occupations, 10));

                for (Occupation occupation : occupations) {
                    titles.add(l.a(occupation.getOccupationID(), occupation.getOccupationName()));
                }

                return titles;
            }
        }

        return g.a();
    }

    @Override
    public Object a(Object list) {
        return toOccupationTitles((List<Profession>) list);
    }

    public static final OccupationTitleMapper INSTANCE;

    static  {
        INSTANCE = new OccupationTitleMapper();
    }
}
