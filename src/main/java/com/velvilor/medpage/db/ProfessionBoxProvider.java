package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.di.ServiceLocator;

/**
 * Singleton created in the static block; a() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class ProfessionBoxProvider extends k implements a.e.a.a_2 {

    public final io.objectbox.a_2<Profession> createBox() {
        return ServiceLocator.Companion.getBoxStore()
                .d(Profession.class);
    }


    @Override
    public final Object a() {
        return createBox();
    }

    ProfessionBoxProvider() {
        super(0);
    }

    static {
        INSTANCE = new ProfessionBoxProvider();
    }

    public static final ProfessionBoxProvider INSTANCE;
}
