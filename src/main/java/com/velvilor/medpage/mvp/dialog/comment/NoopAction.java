/*
 * A shared do-nothing callback returning Unit, passed as the completion handler when the presenter
 * subscribes to comments.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class NoopAction implements Function0<Unit> {

    public static final NoopAction INSTANCE = new NoopAction();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
