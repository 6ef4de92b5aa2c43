/*
 * A Kotlin function object that returns each string unchanged, used as the element transform when
 * updateProfile joins credential ids.
 */
package com.velvilor.medpage.api;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdentityTransformIn extends Lambda<String> implements kotlin.jvm.functions.Function1<String, String> {
    public static final IdentityTransformIn INSTANCE = new IdentityTransformIn();

    IdentityTransformIn() {
        super(1);
    }

    @Override
    public final String invoke(String e) {
        // A null element in the credential list fails here while joinToString is running.
        Intrinsics.checkParameterIsNotNull(e, "e");
        return e;
    }
}
