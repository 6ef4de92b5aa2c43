/*
 * Tells the Moxy MVP library how to create and inject the LoginPresenter of SignInFragment. There
 * is one LOCAL presenter field named presenter, created through the no-argument constructor so
 * that all dependencies take defaults, and assigned to the fragment by bind.
 */
package com.velvilor.medpage.mvp.login;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the single presenter field of SignInFragment.
 */
public class LoginPresenterBinder extends PresenterBinder<SignInFragment>  {

    @Override
    public List<PresenterField<SignInFragment>> getPresenterFields() {
        // A new list is built on each call, holding one binding.
        List<PresenterField<SignInFragment>> presenters = new ArrayList<>();
        presenters.add(new LoginPresenterBinding());
        return presenters;
    }

    public class LoginPresenterBinding extends PresenterField<SignInFragment> {
        public LoginPresenterBinding() {
            // The name presenter matches the fragment field that bind writes.
            super("presenter", PresenterType.LOCAL, null, LoginPresenter.class);
        }

        @NotNull
        @Override
        public MvpPresenter<?> providePresenter(SignInFragment managedPresenter) {
            // The fragment argument is ignored, so the presenter always gets the default
            // interactor and schedulers.
            return new LoginPresenter();
        }

        /**
         * The casts throw ClassCastException unless the fragment is a SignInFragment and the
         * presenter is a LoginPresenter.
         */
        @Override
        public void bind(SignInFragment managedPresenter, MvpPresenter presenter) {
            ((SignInFragment)managedPresenter).presenter = ((LoginPresenter)presenter);
        }
    }

}
