package com.velvilor.medpage.db;

import a.e.b.k;

import com.velvilor.medpage.db.entity.Country;
import com.velvilor.medpage.di.ServiceLocator;

/**
 * Singleton created in the static block; a() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class CountryBoxProvider extends k implements a.e.a.a_2 {

    public final io.objectbox.a_2<Country> createBox() {
        return ServiceLocator.Companion.getBoxStore()
                .d(Country.class);
    }


    @Override
    public final Object a() {
        return createBox();
    }

    CountryBoxProvider() {
        super(0);
    }

    static {
        INSTANCE = new CountryBoxProvider();
    }

    public static final CountryBoxProvider INSTANCE;
}
