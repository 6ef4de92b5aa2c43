package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.di.ServiceLocator;

/**
 * Singleton created in the static block; a() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class OccupationBoxProvider extends k implements a.e.a.a_2 {

    public final io.objectbox.a_2<Occupation> createBox() {
        return ServiceLocator.Companion.getBoxStore()
                .d(Occupation.class);
    }


    @Override
    public final Object a() {
        return createBox();
    }

    OccupationBoxProvider() {
        super(0);
    }

    static {
        INSTANCE = new OccupationBoxProvider();
    }

    public static final OccupationBoxProvider INSTANCE;
}
