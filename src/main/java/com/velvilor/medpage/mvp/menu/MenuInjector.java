package com.velvilor.medpage.mvp.menu;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the binding for the "presenter" field of SettingsMainFragment. The list from a() always
 * holds exactly this one entry.
 */
public class MenuInjector extends i<SettingsMainFragment> {

    public class PresenterField extends com.a.a.a.a_2 {
        public PresenterField() {
            super("presenter", com.a.a.a.b_2.LOCAL, null, MenuPresenter.class);
        }

        /**
         * Ignores target and builds a presenter whose three constructor arguments all take their
         * defaults.
         */
        public com.a.a.f<?> createPresenter(SettingsMainFragment target) {
            return new MenuPresenter();
        }

        public void setPresenter(SettingsMainFragment target, com.a.a.f presenter) {
            target.presenter = (MenuPresenter) presenter;
        }

        /**
         * These untyped overrides cast target to SettingsMainFragment, so a target of any other
         * type throws ClassCastException.
         */
        @Override
        public void a(Object target, com.a.a.f presenter) {
            setPresenter((SettingsMainFragment) target, presenter);
        }

        @Override
        public com.a.a.f b(Object target) {
            return createPresenter((SettingsMainFragment) target);
        }
    }

    @Override
    public List<com.a.a.a.a_2<SettingsMainFragment>> a() {
        List<com.a.a.a.a_2<SettingsMainFragment>> list = new ArrayList<>();
        list.add(new PresenterField());
        return list;
    }
}
