package com.velvilor.medpage.mvp.adsettings;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the single presenter binding that gives an AdSettingsFragment its TargetingPresenter.
 */
public class TargetingPresenterProvider extends i<AdSettingsFragment> {

    @Override
    public List<com.a.a.a.a_2<AdSettingsFragment>> a() {
        List<com.a.a.a.a_2<AdSettingsFragment>> presenters = new ArrayList<>();
        presenters.add(new TargetingPresenterBinding());
        return presenters;
    }

    public class TargetingPresenterBinding extends com.a.a.a.a_2 {

        public TargetingPresenterBinding() {
            // The binding is registered under the tag "presenter" with TargetingPresenter as its
            // type.
            super("presenter", com.a.a.a.b_2.LOCAL, null, TargetingPresenter.class);
        }

        public com.a.a.f<?> createPresenter(AdSettingsFragment presenterStorage) {
            // Uses the no-argument constructor, so the presenter gets its default repository and
            // schedulers.
            return new TargetingPresenter();
        }

        public void bindPresenter(AdSettingsFragment presenterStorage, com.a.a.f presenter) {
            presenterStorage.presenter = (TargetingPresenter) presenter;
        }

        @Override
        public void a(Object target, com.a.a.f presenter) {
            // The target is cast without a check, so any other type fails with ClassCastException.
            bindPresenter((AdSettingsFragment) target, presenter);
        }

        @Override
        public com.a.a.f b(Object target) {
            return createPresenter((AdSettingsFragment) target);
        }
    }

}
