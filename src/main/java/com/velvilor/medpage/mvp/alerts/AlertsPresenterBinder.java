package com.velvilor.medpage.mvp.alerts;

import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the presenter bindings for NotificationSettingsFragment. The returned list always holds
 * exactly one entry.
 */
public class AlertsPresenterBinder extends i<NotificationSettingsFragment> {
    @Override
    public List<com.a.a.a.a_2<NotificationSettingsFragment>> a() {
        List<com.a.a.a.a_2<NotificationSettingsFragment>> arrayList = new ArrayList<>();
        arrayList.add(new AlertsPresenterBinding());

        return arrayList;
    }

    public class AlertsPresenterBinding extends com.a.a.a.a_2 {
        public AlertsPresenterBinding() {
            super("presenter", com.a.a.a.b_2.LOCAL, null, AlertsPresenter.class);
        }

        public f<?> createPresenter(NotificationSettingsFragment view) {
            return new AlertsPresenter();
        }

        /**
         * The cast is unchecked, so a presenter of any other class throws ClassCastException.
         */
        public void bindPresenter(NotificationSettingsFragment view, f presenter) {
            view.presenter = (AlertsPresenter) presenter;
        }

        /**
         * Both overrides cast the untyped view to NotificationSettingsFragment before delegating.
         * Any other view type throws ClassCastException.
         */
        @Override
        public void a(Object o, f presenter) {
            bindPresenter((NotificationSettingsFragment) o, presenter);
        }

        @Override
        public f b(Object o) {
            return createPresenter((NotificationSettingsFragment) o);
        }
    }
}
