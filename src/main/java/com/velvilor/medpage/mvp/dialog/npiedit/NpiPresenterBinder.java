package com.velvilor.medpage.mvp.dialog.npiedit;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers exactly one field binding, which fills NpiEditDialog.presenter from the dialog's own
 * createPresenter.
 */
public class NpiPresenterBinder extends i<NpiEditDialog> {
    @Override
    public List<com.a.a.a.a_2<NpiEditDialog>> a() {
        List<com.a.a.a.a_2<NpiEditDialog>> bindings = new ArrayList<>();
        bindings.add(new NpiPresenterFieldBinder());
        return bindings;
    }

    public class NpiPresenterFieldBinder extends com.a.a.a.a_2 {
        public NpiPresenterFieldBinder() {
            super("presenter", com.a.a.a.b_2.LOCAL, null, NpiPresenter.class);
        }

        public com.a.a.f<?> getPresenter(final NpiEditDialog delegate) {
            return delegate.createPresenter();
        }

        public void setPresenter(final NpiEditDialog delegate, final com.a.a.f presenter) {
            // The value is cast to NpiPresenter, so a presenter of any other type throws
            // ClassCastException here.
            delegate.presenter = (NpiPresenter) presenter;
        }

        @Override
        public void a(final Object delegate, final com.a.a.f presenter) {
            setPresenter((NpiEditDialog) delegate, presenter);
        }

        @Override
        public com.a.a.f b(final Object delegate) {
            return getPresenter((NpiEditDialog) delegate);
        }
    }
}
