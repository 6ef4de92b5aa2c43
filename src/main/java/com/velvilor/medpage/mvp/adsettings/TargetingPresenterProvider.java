/*
 * Tells the MVP library how to supply AdSettingsFragment's presenter field. getPresenterFields
 * returns one binding. The library calls providePresenter to build a TargetingPresenter and bind
 * to write it into the fragment.
 */
package com.velvilor.medpage.mvp.adsettings;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class TargetingPresenterProvider extends PresenterBinder<AdSettingsFragment> {

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<AdSettingsFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<AdSettingsFragment>> presenters = new ArrayList<>();
        presenters.add(new TargetingPresenterBinding());
        return presenters;
    }

    public class TargetingPresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {

        public TargetingPresenterBinding() {
            // Binds the fragment field named "presenter" as a LOCAL presenter with a null tag,
            // typed as TargetingPresenter.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, TargetingPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> createPresenter(AdSettingsFragment presenterStorage) {
            // Uses the no-argument constructor, so the repository and both schedulers are the
            // defaults.
            return new TargetingPresenter();
        }

        public void bindPresenter(AdSettingsFragment presenterStorage, com.arellomobile.mvp.MvpPresenter presenter) {
            // Assigns the fragment field directly, so that field must stay visible to this
            // package.
            presenterStorage.presenter = (TargetingPresenter) presenter;
        }

        @Override
        public void bind(Object target, com.arellomobile.mvp.MvpPresenter presenter) {
            bindPresenter((AdSettingsFragment) target, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(Object target) {
            return createPresenter((AdSettingsFragment) target);
        }
    }

}
