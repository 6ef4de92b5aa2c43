package com.velvilor.medpage.mvp.menu;

import com.a.a.h;
import com.a.a.l;

public class MenuViewFactory extends l {

    /**
     * Returns a new MenuViewMulticaster on every call. No instance is shared between calls.
     */
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new MenuViewMulticaster();
    }
}
