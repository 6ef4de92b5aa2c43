package com.velvilor.medpage.db;

import a.a.g;
import a.e.b.j;
import a.i_2;
import a.l;

import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.db.entity.Specialty;

import io.a.d.h;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;

final class SpecialtyTitleMapper implements h {

    /**
     * Reads specialties from the profession g.d picks out of the query result; a null profession
     * or null specialty relation returns g.a() instead. Pairs are specialtyID then specTitle, in
     * relation order.
     */
    public final List<i_2<Integer, String>> toSpecialtyTitles(List<Profession> it) {
        j.b(it, "it");
        Profession profession = g.d(it);
        if (profession != null) {
            ToMany<Specialty> specialties = profession.getSpecialties();
            if (specialties != null) {
                List<i_2<Integer, String>> titles = new ArrayList<i_2<Integer, String>>(g.a(specialties, 10));

                for (Specialty specialty : specialties) {
                    titles.add(l.a(specialty.getSpecialtyID(), specialty.getSpecTitle()));
                }

                return titles;
            }
        }
        return g.a();
    }

    @Override
    public Object a(Object list) {
        return toSpecialtyTitles((List<Profession>) list);
    }

    public static final SpecialtyTitleMapper INSTANCE;

    static  {
        INSTANCE = new SpecialtyTitleMapper();
    }
}
