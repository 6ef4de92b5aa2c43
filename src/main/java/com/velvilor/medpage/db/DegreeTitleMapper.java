package com.velvilor.medpage.db;

import a.a.g;
import a.e.b.j;
import a.i_2;
import a.l;

import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.db.entity.Profession;

import io.a.d.h;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class DegreeTitleMapper implements h {

    /**
     * Reads degrees from the profession g.d picks out of the query result; a null profession or
     * null degree relation returns g.a() instead. Pairs are degreeID then degreeName, in relation
     * order.
     */
    public final List<i_2<Integer, String>> toDegreeTitles(List<Profession> it) {
        j.b(it, "it");
        Profession profession = g.d(it);
        if (profession != null) {
            ToMany<Degree> degrees = profession.getDegrees();
            if (degrees != null) {
                List<i_2<Integer, String>> titles = new ArrayList<i_2<Integer, String>>(g.a(degrees, 10));

                for (Degree degree : degrees) {
                    titles.add(l.a(degree.getDegreeID(), degree.getDegreeName()));
                }

                return titles;
            }
        }
        return g.a();
    }

    @Override
    public Object a(Object list) {
        return toDegreeTitles((List<Profession>) list);
    }

    public static final DegreeTitleMapper INSTANCE;

    static  {
        INSTANCE = new DegreeTitleMapper();
    }
}
