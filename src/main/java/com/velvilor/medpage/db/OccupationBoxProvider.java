package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.core.ServiceLocator;

/**
 * Singleton created in the static block; invoke() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class OccupationBoxProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final io.objectbox.Box<Occupation> createBox() {
        return ServiceLocator.getBoxStore()
                .boxFor(Occupation.class);
    }


    @Override
    public final Object invoke() {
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
