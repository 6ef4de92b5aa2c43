/*
 * Tells the MVP library how to supply and inject the NpiPresenter held by
 * RegistrationStartFragment. providePresenter gets the instance from the fragment's
 * createPresenter(), and bind stores it in the fragment's presenter field.
 */
package com.velvilor.medpage.mvp.login2;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a single binding for RegistrationStartFragment; getPresenterFields() returns a fresh list on each call.
 */
public class NpiPresenterBinder extends PresenterBinder<RegistrationStartFragment> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<RegistrationStartFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<RegistrationStartFragment>> presenters = new ArrayList<>();
        presenters.add(new NpiPresenterBinding());
        return presenters;
    }

    // Binds the fragment's "presenter" field to a locally scoped NpiPresenter.
    public class NpiPresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {
        public NpiPresenterBinding() {
            // The null argument leaves the binding without a tag; the class argument names the
            // presenter type the library creates the binding for.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, NpiPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> getPresenter(RegistrationStartFragment delegateTarget) {
            return delegateTarget.createPresenter();
        }

        public void setPresenter(RegistrationStartFragment delegateTarget, com.arellomobile.mvp.MvpPresenter presenter) {
            delegateTarget.presenter = (NpiPresenter) presenter;
        }

        @Override
        public void bind(Object delegateTarget, com.arellomobile.mvp.MvpPresenter presenter) {
            // Both overrides cast the Object target, so a target that is not a
            // RegistrationStartFragment throws ClassCastException.
            setPresenter((RegistrationStartFragment) delegateTarget, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(Object delegateTarget) {
            return getPresenter((RegistrationStartFragment) delegateTarget);
        }
    }
}
