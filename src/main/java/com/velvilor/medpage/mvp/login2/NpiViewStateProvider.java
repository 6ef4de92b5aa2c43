package com.velvilor.medpage.mvp.login2;

import com.a.a.h;
import com.a.a.l;

public class NpiViewStateProvider extends l {
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        // Each call returns a new NpiViewState, never a shared one.
        return new NpiViewState();
    }
}
