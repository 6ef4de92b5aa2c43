package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one presenter binding for NpiResolvedDialog; the list holds only
 * RegistrationPresenterBinding.
 */
public class RegistrationPresenterModule extends i<NpiResolvedDialog> {

    @Override
    public List<a_2<NpiResolvedDialog>> a() {
        List<a_2<NpiResolvedDialog>> list = new ArrayList<>();
        list.add(new RegistrationPresenterBinding());
        return list;
    }

    /**
     * Binds NpiConfirmPresenter to the dialog's presenter field. The class passed to super must
     * stay NpiConfirmPresenter, because setPresenter casts to it.
     */
    public class RegistrationPresenterBinding extends a_2 {
        public RegistrationPresenterBinding() {
            super("presenter", b_2.LOCAL, null, NpiConfirmPresenter.class);
        }

        /**
         * The dialog builds the presenter itself, since the NpiConfirmPresenter constructor needs
         * the user id, role id and NPI data.
         */
        public f<?> createPresenter(NpiResolvedDialog dialog) {
            return dialog.createPresenter();
        }

        public void setPresenter(NpiResolvedDialog dialog, f presenter) {
            dialog.presenter = (NpiConfirmPresenter) presenter;
        }

        @Override
        public void a(Object target, f presenter) {
            this.setPresenter((NpiResolvedDialog) target, presenter);
        }

        @Override
        public f b(Object target) {
            return this.createPresenter((NpiResolvedDialog) target);
        }
    }
}
