/*
 * A one-argument function that returns its input string unchanged, shared through a single static
 * instance.
 */
package com.velvilor.medpage.config;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Identity transform used when joining the channel ids.
final class RegistrationInteractor$Identity extends Lambda<String> implements Function1<String, String> {

    public static final RegistrationInteractor$Identity INSTANCE = new RegistrationInteractor$Identity();

    RegistrationInteractor$Identity() {
        // Arity 1 matches the Function1 interface.
        super(1);
    }

    @Override
    public final String invoke(String index) {
        return index;
    }
}
