package com.velvilor.medpage.db;

import a.a.g;
import a.e.b.j;
import a.i_2;
import a.l;

import com.velvilor.medpage.db.entity.Profession;

import io.a.d.h;

import java.util.ArrayList;
import java.util.List;

final class ProfessionTitleMapper implements h {

    /**
     * One professionID–profTitle pair per profession, in input order; an empty input gives an
     * empty list.
     */
    public final List<i_2<Integer, String>> toProfessionTitles(List<Profession> it) {
        j.b(it, "it");
        List<i_2<Integer, String>> titles = new ArrayList<i_2<Integer, String>>(g.a(it, 10));

        for (Profession profession : it) {
            titles.add(l.a(profession.getProfessionID(), profession.getProfTitle()));
        }

        return titles;
    }

    @Override
    public Object a(Object list) {
        return toProfessionTitles((List<Profession>) list);
    }

    public static final ProfessionTitleMapper INSTANCE;

    static  {
        INSTANCE = new ProfessionTitleMapper();
    }
}
