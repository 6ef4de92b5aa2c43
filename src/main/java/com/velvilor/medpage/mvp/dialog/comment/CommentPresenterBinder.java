/*
 * Tells the MVP library how to create and inject the presenter of CommentThreadDialog: one local
 * presenter field named "presenter" of type CommentPresenter.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenterBinder extends PresenterBinder<CommentThreadDialog> {

    public class PresenterField extends com.arellomobile.mvp.presenter.PresenterField<CommentThreadDialog> {

        public PresenterField() {
            super("presenter",
                com.arellomobile.mvp.presenter.PresenterType.LOCAL,
                                null,                                CommentPresenter.class);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(CommentThreadDialog delegated) {
            return delegated.createPresenter();
        }

        @Override
        public void bind(CommentThreadDialog delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            // Writes straight into the dialog's presenter field, which therefore must be visible
            // from this package.
            delegated.presenter = (CommentPresenter) presenter;
        }

    }

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<CommentThreadDialog>> getPresenterFields() {
        // A fresh list holding the single field is built on every call.
        List<com.arellomobile.mvp.presenter.PresenterField<CommentThreadDialog>> presenterFields = new ArrayList<>();
        presenterFields.add(new PresenterField());
        return presenterFields;
    }
}
