package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.core.ServiceLocator;

/**
 * Singleton created in the static block; invoke() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class DegreeBoxProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final io.objectbox.Box<Degree> createBox() {
        return ServiceLocator.getBoxStore()
                .boxFor(Degree.class);
    }


    @Override
    public final Object invoke() {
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
