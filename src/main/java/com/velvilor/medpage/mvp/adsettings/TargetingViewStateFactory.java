package com.velvilor.medpage.mvp.adsettings;

import com.a.a.h;
import com.a.a.l;

public class TargetingViewStateFactory extends l {

    /**
     * Each call returns a new TargetingViewImpl, so nothing is shared between calls.
     */
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return (com.a.a.b.a_2<? extends h>) (new TargetingViewImpl());
    }

}
