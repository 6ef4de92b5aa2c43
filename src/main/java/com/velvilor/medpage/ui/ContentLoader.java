package com.velvilor.medpage.ui;

import android.content.Context;

public abstract class ContentLoader<D> extends android.support.v4.content.AsyncTaskLoader<D> {

    public ContentLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Calls forceLoad() after the superclass step only when takeContentChanged() returns true.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

}
