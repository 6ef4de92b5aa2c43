package com.velvilor.medpage.mvp.login2;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a single binding for RegistrationStartFragment; a() returns a fresh list on each call.
 */
public class NpiPresenterBinder extends i<RegistrationStartFragment> {
    @Override
    public List<com.a.a.a.a_2<RegistrationStartFragment>> a() {
        List<com.a.a.a.a_2<RegistrationStartFragment>> presenters = new ArrayList<>();
        presenters.add(new NpiPresenterBinding());
        return presenters;
    }

    // Binds the fragment's "presenter" field to a locally scoped NpiPresenter.
    public class NpiPresenterBinding extends com.a.a.a.a_2 {
        public NpiPresenterBinding() {
            // The name string is the same field that setPresenter assigns.
            super("presenter", com.a.a.a.b_2.LOCAL, null, NpiPresenter.class);
        }

        public com.a.a.f<?> getPresenter(RegistrationStartFragment delegateTarget) {
            return delegateTarget.createPresenter();
        }

        public void setPresenter(RegistrationStartFragment delegateTarget, com.a.a.f presenter) {
            // Throws ClassCastException if the presenter is not an NpiPresenter.
            delegateTarget.presenter = (NpiPresenter) presenter;
        }

        @Override
        public void a(Object delegateTarget, com.a.a.f presenter) {
            // The cast throws ClassCastException for any target other than
            // RegistrationStartFragment.
            setPresenter((RegistrationStartFragment) delegateTarget, presenter);
        }

        @Override
        public com.a.a.f b(Object delegateTarget) {
            return getPresenter((RegistrationStartFragment) delegateTarget);
        }
    }
}
