package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.di.ServiceLocator;

/**
 * Singleton created in the static block; a() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class DegreeBoxProvider extends k implements a.e.a.a_2 {

    public final io.objectbox.a_2<Degree> createBox() {
        return ServiceLocator.Companion.getBoxStore()
                .d(Degree.class);
    }


    @Override
    public final Object a() {
        return createBox();
    }

    DegreeBoxProvider() {
        super(0);
    }

    static {
        INSTANCE = new DegreeBoxProvider();
    }

    public static final DegreeBoxProvider INSTANCE;
}
