package com.velvilor.medpage.mvp.profile;

import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the presenter bindings for ProfileEditFragment. The returned list always holds exactly
 * one entry.
 */
public class ProfilePresenterBinder extends i<ProfileEditFragment> {
    @Override
    public List<com.a.a.a.a_2<ProfileEditFragment>> a() {
        List<com.a.a.a.a_2<ProfileEditFragment>> arrayList = new ArrayList<>();
        arrayList.add(new ProfilePresenterBinding());

        return arrayList;
    }

    public class ProfilePresenterBinding extends com.a.a.a.a_2 {
        public ProfilePresenterBinding() {
            super("presenter", com.a.a.a.b_2.LOCAL, null, ProfilePresenter.class);
        }

        public f<?> createPresenter(ProfileEditFragment view) {
            return new ProfilePresenter();
        }

        /**
         * The cast is unchecked, so a presenter of another class throws ClassCastException.
         */
        public void bindPresenter(ProfileEditFragment view, f presenter) {
            view.presenter = (ProfilePresenter) presenter;
        }

        /**
         * Both overrides cast the untyped view to ProfileEditFragment; any other type throws
         * ClassCastException.
         */
        @Override
        public void a(Object o, f presenter) {
            bindPresenter((ProfileEditFragment) o, presenter);
        }

        @Override
        public f b(Object o) {
            return createPresenter((ProfileEditFragment) o);
        }
    }
}
