package com.velvilor.medpage.mvp.registration;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one presenter to FinishRegFragment; the list holds exactly one binding.
 */
public class RegistrationPresenterProvider extends i<FinishRegFragment> {

    @Override
    public List<a_2<FinishRegFragment>> a() {
        List<a_2<FinishRegFragment>> presenterBindings = new ArrayList<>();

        presenterBindings.add(new PresenterBinding());

        return presenterBindings;
    }

    public class PresenterBinding extends a_2 {

        public PresenterBinding() {
            // The string "presenter" matches the FinishRegFragment field that the two-argument a()
            // assigns.
            super("presenter", b_2.LOCAL, null, RegistrationPresenter.class);
        }

        public f<?> a(FinishRegFragment component) {
            return component.providePresenter();
        }

        public void a(FinishRegFragment component, f presenter) {
            // The cast throws ClassCastException if anything other than a RegistrationPresenter is
            // passed.
            component.presenter = (RegistrationPresenter) presenter;
        }

        @Override
        public void a(Object component, f presenter) {
            // These Object overloads cast and forward to the typed methods; a
            // non-FinishRegFragment component throws ClassCastException.
            a((FinishRegFragment) component, presenter);
        }

        @Override
        public f b(Object component) {
            return a((FinishRegFragment) component);
        }
    }
}
