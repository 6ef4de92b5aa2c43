package com.velvilor.medpage.mvp.dialog.npiedit;

import com.a.a.h;
import com.a.a.l;

/**
 * Supplies a new NpiViewState each time a() is called.
 */
public class NpiFragment extends l {
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new NpiViewState();
    }
}
