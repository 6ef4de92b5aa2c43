package com.velvilor.medpage.mvp.registration;

import com.a.a.h;
import com.a.a.l;

/**
 * Each call returns a fresh view state, never a shared one.
 */
public class RegistrationPresenterFactory extends l {

    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new RegistrationViewState();
    }
}
