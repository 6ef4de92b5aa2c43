/*
 * Tells Moxy how to create and inject the ResetPasswordPresenter of ResetPasswordFragment. There
 * is one LOCAL field named presenter, created by the fragment's own createPresenter and assigned
 * by bind.
 */
package com.velvilor.medpage.mvp.resetpassword;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordPresenterBinder extends PresenterBinder<ResetPasswordFragment> {
    @Override
    public List<PresenterField<ResetPasswordFragment>> getPresenterFields() {
        List<PresenterField<ResetPasswordFragment>> presenters = new ArrayList<>();
        presenters.add(new ResetPasswordPresenterBinding());
        return presenters;
    }

    public class ResetPasswordPresenterBinding extends PresenterField<ResetPasswordFragment> {
        public ResetPasswordPresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, ResetPasswordPresenter.class);
        }

        @Override
        public MvpPresenter<?> providePresenter(ResetPasswordFragment managedPresenter) {
            // Creation is left to the fragment, unlike the login binder, which uses a no-argument
            // constructor.
            return managedPresenter.createPresenter();
        }

        @Override
        public void bind(ResetPasswordFragment managedPresenter,
                         MvpPresenter presenter) {
            // The cast throws ClassCastException if any other presenter type is handed over.
            managedPresenter.presenter = ((ResetPasswordPresenter) presenter);
        }

    }

}
