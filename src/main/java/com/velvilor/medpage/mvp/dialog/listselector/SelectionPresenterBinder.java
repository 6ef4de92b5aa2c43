/*
 * Tells the MVP library how to create and inject the single presenter of a ListSelectorDialog.
 * getPresenterFields returns one field binder; through providePresenter the library obtains a
 * SelectionPresenter from the dialog's createPresenter, and bind stores it in the dialog's
 * presenter field.
 */
package com.velvilor.medpage.mvp.dialog.listselector;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class SelectionPresenterBinder extends PresenterBinder<ListSelectorDialog> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<ListSelectorDialog>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<ListSelectorDialog>> bindings = new ArrayList<>();
        bindings.add(new SelectionPresenterFieldBinder());
        return bindings;
    }

    public class SelectionPresenterFieldBinder extends com.arellomobile.mvp.presenter.PresenterField {

        public SelectionPresenterFieldBinder() {
            // Tag "presenter", LOCAL type, a null presenter id, and SelectionPresenter as the
            // class the library expects.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, SelectionPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> getPresenter(final ListSelectorDialog delegate) {
            return delegate.createPresenter();
        }

        public void setPresenter(final ListSelectorDialog delegate, final com.arellomobile.mvp.MvpPresenter presenter) {
            // Writes the field directly; any other presenter type fails this cast with
            // ClassCastException.
            delegate.presenter = (SelectionPresenter) presenter;
        }

        @Override
        public void bind(final Object delegate, final com.arellomobile.mvp.MvpPresenter presenter) {
            setPresenter((ListSelectorDialog) delegate, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(final Object delegate) {
            return getPresenter((ListSelectorDialog) delegate);
        }
    }
}
