package com.velvilor.medpage.extensions;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The handlers that RxKotlin's subscribeBy uses when a caller leaves one out. */
public final class RxStubs {
    public static final Function1<Throwable, Unit> ON_ERROR = error -> {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        return Unit.INSTANCE;
    };
    public static final Function0<Unit> ON_COMPLETE = () -> Unit.INSTANCE;

    private RxStubs() {
    }
}
