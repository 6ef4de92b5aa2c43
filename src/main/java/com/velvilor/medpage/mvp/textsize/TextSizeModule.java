/*
 * Binds TextSizeDialogFragment.presenter for Moxy through one LOCAL field binding tagged
 * "presenter". The binding creates a TextSizePresenter itself and stores it in the fragment's
 * field.
 */
package com.velvilor.medpage.mvp.textsize;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class TextSizeModule extends PresenterBinder<TextSizeDialogFragment> {

    @Override
    public List<PresenterField<TextSizeDialogFragment>> getPresenterFields() {
        List<PresenterField<TextSizeDialogFragment>> list = new ArrayList<>();
        list.add(new TextSizeModule.TextSizePresenterBinding());
        return list;
    }

    public class TextSizePresenterBinding extends PresenterField {
        public TextSizePresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, TextSizePresenter.class);
        }

        public MvpPresenter<?> createPresenter(TextSizeDialogFragment fragment) {
            // Ignores the fragment and uses the no-argument constructor, so the presenter always
            // gets that constructor's default repository.
            return new TextSizePresenter();
        }

        public void setPresenter(TextSizeDialogFragment fragment, MvpPresenter presenter) {
            // Writes the field directly after a cast, so a presenter of another class fails here
            // with ClassCastException.
            fragment.presenter = (TextSizePresenter) presenter;
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            this.setPresenter((TextSizeDialogFragment) target, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            return this.createPresenter((TextSizeDialogFragment) target);
        }
    }
}
