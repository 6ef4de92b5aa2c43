/*
 * Tells the Moxy binder how to fill NpiResolvedDialog.presenter. Its one field binding asks the
 * dialog to create the presenter, and its binder writes the result back into the dialog's field.
 */
package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPresenterModule extends PresenterBinder<NpiResolvedDialog> {

    @Override
    public List<PresenterField<NpiResolvedDialog>> getPresenterFields() {
        List<PresenterField<NpiResolvedDialog>> list = new ArrayList<>();
        list.add(new RegistrationPresenterBinding());
        return list;
    }

    public class RegistrationPresenterBinding extends PresenterField {
        public RegistrationPresenterBinding() {
            // Uses tag "presenter", LOCAL type and no presenter id. The class argument has to
            // match what createPresenter returns, because setPresenter casts to
            // NpiConfirmPresenter.
            super("presenter", PresenterType.LOCAL, null, NpiConfirmPresenter.class);
        }

        public MvpPresenter<?> createPresenter(NpiResolvedDialog dialog) {
            // Construction is left to the dialog, since NpiConfirmPresenter has no no-argument
            // constructor.
            return dialog.createPresenter();
        }

        public void setPresenter(NpiResolvedDialog dialog, MvpPresenter presenter) {
            dialog.presenter = (NpiConfirmPresenter) presenter;
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            this.setPresenter((NpiResolvedDialog) target, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            return this.createPresenter((NpiResolvedDialog) target);
        }
    }
}
