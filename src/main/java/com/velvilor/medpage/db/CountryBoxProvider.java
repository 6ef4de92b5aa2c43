package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.db.entity.Country;
import com.velvilor.medpage.core.ServiceLocator;

/**
 * Singleton created in the static block; invoke() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class CountryBoxProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final io.objectbox.Box<Country> createBox() {
        return ServiceLocator.getBoxStore()
                .boxFor(Country.class);
    }


    @Override
    public final Object invoke() {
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
