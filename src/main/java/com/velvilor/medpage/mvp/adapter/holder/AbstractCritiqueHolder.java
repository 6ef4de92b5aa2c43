/*
 * Critique row holder that adds nothing to BaseNewsHolder's lookups, click handling and binding,
 * and only checks that its two constructor arguments are not null.
 */
package com.velvilor.medpage.mvp.adapter.holder;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AbstractCritiqueHolder extends BaseNewsHolder {

    public AbstractCritiqueHolder(View itemView, Function1<? super Integer, Unit> clickListener) {
        super(itemView, clickListener);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
    }
}
