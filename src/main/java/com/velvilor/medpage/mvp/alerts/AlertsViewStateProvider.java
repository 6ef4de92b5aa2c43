package com.velvilor.medpage.mvp.alerts;

import com.a.a.h;
import com.a.a.l;

public class AlertsViewStateProvider extends l {
    /**
     * Returns a new AlertsViewState on every call; no instance is shared.
     */
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new AlertsViewState();
    }
}
