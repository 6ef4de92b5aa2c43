package com.velvilor.medpage.mvp.dialog.listselector;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers exactly one field binding, which fills the presenter field of ListSelectorDialog from
 * the dialog's own factory method.
 */
public class SelectionPresenterBinder extends i<ListSelectorDialog> {
    @Override
    public List<com.a.a.a.a_2<ListSelectorDialog>> a() {
        List<com.a.a.a.a_2<ListSelectorDialog>> bindings = new ArrayList<>();
        bindings.add(new SelectionPresenterFieldBinder());
        return bindings;
    }

    public class SelectionPresenterFieldBinder extends com.a.a.a.a_2 {

        public SelectionPresenterFieldBinder() {
            super("presenter", com.a.a.a.b_2.LOCAL, null, SelectionPresenter.class);
        }

        public com.a.a.f<?> getPresenter(final ListSelectorDialog delegate) {
            // Creation is left to the dialog, so the presenter's mode and categoryId come from
            // whatever createPresenter builds.
            return delegate.createPresenter();
        }

        public void setPresenter(final ListSelectorDialog delegate, final com.a.a.f presenter) {
            // The value is cast to SelectionPresenter, so a presenter of any other type throws
            // ClassCastException here.
            delegate.presenter = (SelectionPresenter) presenter;
        }

        @Override
        public void a(final Object delegate, final com.a.a.f presenter) {
            setPresenter((ListSelectorDialog) delegate, presenter);
        }

        @Override
        public com.a.a.f b(final Object delegate) {
            return getPresenter((ListSelectorDialog) delegate);
        }
    }
}
