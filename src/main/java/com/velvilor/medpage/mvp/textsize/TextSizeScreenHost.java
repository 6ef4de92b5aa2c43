package com.velvilor.medpage.mvp.textsize;

import com.a.a.b.a_2;
import com.a.a.h;
import com.a.a.l;

/**
 * Supplies a new TextSizeViewDispatcher each time a() is called.
 */
public class TextSizeScreenHost extends l {

    @Override
    public a_2<? extends h> a() {
        return new TextSizeViewDispatcher();
    }

}
