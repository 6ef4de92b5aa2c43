/*
 * Lets the MVP library create and inject the single presenter of an NpiEditDialog. Through
 * providePresenter, the one field binder gets an NpiPresenter from the dialog's createPresenter,
 * and bind writes it into the dialog's presenter field, which must be accessible from this
 * package.
 */
package com.velvilor.medpage.mvp.dialog.npiedit;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class NpiPresenterBinder extends PresenterBinder<NpiEditDialog> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<NpiEditDialog>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<NpiEditDialog>> bindings = new ArrayList<>();
        bindings.add(new NpiPresenterFieldBinder());
        return bindings;
    }

    public class NpiPresenterFieldBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public NpiPresenterFieldBinder() {
            // Tag "presenter", LOCAL type, no presenter id, and NpiPresenter as the expected
            // class.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, NpiPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> getPresenter(final NpiEditDialog delegate) {
            return delegate.createPresenter();
        }

        public void setPresenter(final NpiEditDialog delegate, final com.arellomobile.mvp.MvpPresenter presenter) {
            // Any other presenter type fails this cast with ClassCastException.
            delegate.presenter = (NpiPresenter) presenter;
        }

        @Override
        public void bind(final Object delegate, final com.arellomobile.mvp.MvpPresenter presenter) {
            setPresenter((NpiEditDialog) delegate, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(final Object delegate) {
            return getPresenter((NpiEditDialog) delegate);
        }
    }
}
