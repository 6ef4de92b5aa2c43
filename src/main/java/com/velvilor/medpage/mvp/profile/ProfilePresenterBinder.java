/*
 * Lets the MVP library give ProfileEditFragment a ProfilePresenter: the single field binding
 * builds one with the no-argument constructor, and so with its default repository and schedulers,
 * then assigns it to the fragment's presenter field.
 */
package com.velvilor.medpage.mvp.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenterBinder extends PresenterBinder<ProfileEditFragment> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<ProfileEditFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<ProfileEditFragment>> arrayList = new ArrayList<>();
        arrayList.add(new ProfilePresenterBinding());

        return arrayList;
    }

    public class ProfilePresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {
        public ProfilePresenterBinding() {
            // Registered under the tag presenter, with LOCAL type and no factory.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        public MvpPresenter<?> createPresenter(ProfileEditFragment view) {
            return new ProfilePresenter();
        }

        public void bindPresenter(ProfileEditFragment view, MvpPresenter presenter) {
            // The cast is not checked, so the library must pass the ProfilePresenter this binding
            // created.
            view.presenter = (ProfilePresenter) presenter;
        }

        @Override
        public void bind(Object o, MvpPresenter presenter) {
            bindPresenter((ProfileEditFragment) o, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object o) {
            return createPresenter((ProfileEditFragment) o);
        }
    }
}
