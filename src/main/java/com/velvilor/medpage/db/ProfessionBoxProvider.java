package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.core.ServiceLocator;

/**
 * Singleton created in the static block; invoke() only forwards to createBox, which asks the
 * ServiceLocator store on every call.
 */
final class ProfessionBoxProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    public final io.objectbox.Box<Profession> createBox() {
        return ServiceLocator.getBoxStore()
                .boxFor(Profession.class);
    }


    @Override
    public final Object invoke() {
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
