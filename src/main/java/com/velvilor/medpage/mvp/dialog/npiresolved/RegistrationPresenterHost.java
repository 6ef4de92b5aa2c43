package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.a.a.b.a_2;
import com.a.a.h;
import com.a.a.l;

/**
 * Supplies a new RegistrationViewDispatcher each time a() is called.
 */
public class RegistrationPresenterHost extends l {

    @Override
    public a_2<? extends h> a() {
        return new RegistrationViewDispatcher();
    }

}
