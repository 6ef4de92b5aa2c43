package com.velvilor.medpage.api;

import a.e.b.j;
import a.e.b.k;

/**
 * Maps each id to itself, so the joined text holds the ids unchanged.
 */
final class IdentityTransformOut extends k implements a.e.a.b_2<String, String> {
    public static final IdentityTransformOut INSTANCE = new IdentityTransformOut();

    IdentityTransformOut() {
        super(1);
    }

    @Override
    public final String a(String e) {
        j.b(e, "e");
        return e;
    }
}
