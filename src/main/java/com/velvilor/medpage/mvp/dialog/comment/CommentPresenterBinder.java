package com.velvilor.medpage.mvp.dialog.comment;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers one presenter field for CommentThreadDialog. b builds it through createPresenter, and
 * a writes it into the dialog's presenter field, so that field must stay reachable from this
 * package.
 */
public class CommentPresenterBinder extends i<CommentThreadDialog> {

    public class PresenterField extends com.a.a.a.a_2<CommentThreadDialog> {

        public PresenterField() {
            super("presenter",
                com.a.a.a.b_2.LOCAL,
                                null,                                CommentPresenter.class);
        }

        @Override
        public com.a.a.f<?> b(CommentThreadDialog delegated) {
            return delegated.createPresenter();
        }

        @Override
        public void a(CommentThreadDialog delegated, com.a.a.f presenter) {
            delegated.presenter = (CommentPresenter) presenter;
        }

    }

    @Override
    public List<com.a.a.a.a_2<CommentThreadDialog>> a() {
        List<com.a.a.a.a_2<CommentThreadDialog>> presenterFields = new ArrayList<>();
        presenterFields.add(new PresenterField());
        return presenterFields;
    }
}
