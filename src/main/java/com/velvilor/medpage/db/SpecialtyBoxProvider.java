package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.db.entity.Specialty;
import com.velvilor.medpage.di.ServiceLocator;

/**
 * Singleton created in the static block; a() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class SpecialtyBoxProvider extends k implements a.e.a.a_2 {

    public final io.objectbox.a_2<Specialty> createBox() {
        return ServiceLocator.Companion.getBoxStore()
                .d(Specialty.class);
    }


    @Override
    public final Object a() {
        return createBox();
    }

    SpecialtyBoxProvider() {
        super(0);
    }

    static {
        INSTANCE = new SpecialtyBoxProvider();
    }

    public static final SpecialtyBoxProvider INSTANCE;
}
