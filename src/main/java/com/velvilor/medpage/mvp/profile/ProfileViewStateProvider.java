package com.velvilor.medpage.mvp.profile;

import com.a.a.h;
import com.a.a.l;

public class ProfileViewStateProvider extends l {
    /**
     * Returns a new ProfileViewState on every call; no instance is shared.
     */
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new ProfileViewState();
    }
}
