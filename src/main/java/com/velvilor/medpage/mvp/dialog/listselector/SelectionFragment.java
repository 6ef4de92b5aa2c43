package com.velvilor.medpage.mvp.dialog.listselector;

import com.a.a.h;
import com.a.a.l;

/**
 * Supplies a new SelectionViewState each time a() is called.
 */
public class SelectionFragment extends l {
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new SelectionViewState();
    }
}
