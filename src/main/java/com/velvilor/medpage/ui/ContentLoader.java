package com.velvilor.medpage.ui;

import android.content.Context;

public abstract class ContentLoader<D> extends android.support.v4.content.a_2<D> {

    public ContentLoader(Context context) {
        super(context);
    }

    @Override
    protected void i() {
        super.i();

        // Calls s() after the superclass step only when x() returns true.
        if (x()) {
            s();
        }
    }

}
