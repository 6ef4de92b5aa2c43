/*
 * Tells the MVP library how to fill SettingsMainFragment.presenter. The field descriptor from
 * getPresenterFields builds a MenuPresenter through its no-argument constructor in
 * providePresenter. Its bind casts the target and stores the presenter into that field. Both entry
 * points take Object, so a target that is not a SettingsMainFragment fails with
 * ClassCastException.
 */
package com.velvilor.medpage.mvp.menu;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the binding for the "presenter" field of SettingsMainFragment. The list from getPresenterFields() always
 * holds exactly this one entry.
 */
public class MenuInjector extends PresenterBinder<SettingsMainFragment> {

    public class PresenterField extends com.arellomobile.mvp.presenter.PresenterField {
        public PresenterField() {
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, MenuPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> createPresenter(SettingsMainFragment target) {
            return new MenuPresenter();
        }

        public void setPresenter(SettingsMainFragment target, com.arellomobile.mvp.MvpPresenter presenter) {
            target.presenter = (MenuPresenter) presenter;
        }

        @Override
        public void bind(Object target, com.arellomobile.mvp.MvpPresenter presenter) {
            setPresenter((SettingsMainFragment) target, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(Object target) {
            return createPresenter((SettingsMainFragment) target);
        }
    }

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<SettingsMainFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<SettingsMainFragment>> list = new ArrayList<>();
        // A new list and a new descriptor are built on every call, so callers never share one
        // instance.
        list.add(new PresenterField());
        return list;
    }
}
