/*
 * Binds a RegistrationPresenter into FinishRegFragment for the MVP library. getPresenterFields
 * returns a single binding: its providePresenter gets the instance from the fragment's
 * createPresenter, and its bind stores that instance in the fragment's presenter field.
 */
package com.velvilor.medpage.mvp.registration;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPresenterProvider extends PresenterBinder<FinishRegFragment> {

    @Override
    public List<PresenterField<FinishRegFragment>> getPresenterFields() {
        // A new list is built on each call and holds only the one binding.
        List<PresenterField<FinishRegFragment>> presenterBindings = new ArrayList<>();

        presenterBindings.add(new PresenterBinding());

        return presenterBindings;
    }

    /**
     * Describes the fragment's presenter field as PresenterType.LOCAL with a null tag and the
     * RegistrationPresenter class.
     */
    public class PresenterBinding extends PresenterField {

        public PresenterBinding() {
            // The string "presenter" matches the FinishRegFragment field that bind(delegated, presenter)
            // assigns.
            super("presenter", PresenterType.LOCAL, null, RegistrationPresenter.class);
        }

        public MvpPresenter<?> a(FinishRegFragment component) {
            return component.createPresenter();
        }

        /**
         * The cast throws ClassCastException if the library hands over any presenter that is not a
         * RegistrationPresenter.
         */
        public void a(FinishRegFragment component, MvpPresenter presenter) {
            component.presenter = (RegistrationPresenter) presenter;
        }

        @Override
        public void bind(Object component, MvpPresenter presenter) {
            a((FinishRegFragment) component, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object component) {
            return a((FinishRegFragment) component);
        }
    }
}
