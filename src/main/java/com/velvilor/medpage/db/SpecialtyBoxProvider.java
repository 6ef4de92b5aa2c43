package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.db.entity.Specialty;
import com.velvilor.medpage.core.ServiceLocator;

/**
 * Singleton created in the static block; invoke() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class SpecialtyBoxProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final io.objectbox.Box<Specialty> createBox() {
        return ServiceLocator.getBoxStore()
                .boxFor(Specialty.class);
    }


    @Override
    public final Object invoke() {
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
