/*
 * Tells the MVP library how NotificationSettingsFragment gets its AlertsPresenter: one field
 * binding creates a presenter with the no-argument constructor and writes it into the fragment's
 * presenter field.
 */
package com.velvilor.medpage.mvp.alerts;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class AlertsPresenterBinder extends PresenterBinder<NotificationSettingsFragment> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<NotificationSettingsFragment>> getPresenterFields() {
        // A new list holding a single binding is built on each call.
        List<com.arellomobile.mvp.presenter.PresenterField<NotificationSettingsFragment>> arrayList = new ArrayList<>();
        arrayList.add(new AlertsPresenterBinding());

        return arrayList;
    }

    public class AlertsPresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {
        public AlertsPresenterBinding() {
            // Registered under the tag presenter, with LOCAL type and no factory; the class
            // argument names the presenter type this field holds.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, AlertsPresenter.class);
        }

        public MvpPresenter<?> createPresenter(NotificationSettingsFragment view) {
            return new AlertsPresenter();
        }

        public void bindPresenter(NotificationSettingsFragment view, MvpPresenter presenter) {
            // The cast is not checked, so the library must pass an AlertsPresenter here.
            view.presenter = (AlertsPresenter) presenter;
        }

        @Override
        public void bind(Object o, MvpPresenter presenter) {
            bindPresenter((NotificationSettingsFragment) o, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object o) {
            return createPresenter((NotificationSettingsFragment) o);
        }
    }
}
