package com.velvilor.medpage.mvp.textsize;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

public class TextSizeModule extends i<TextSizeDialogFragment> {

    @Override
    public List<a_2<TextSizeDialogFragment>> a() {
        List<a_2<TextSizeDialogFragment>> list = new ArrayList<>();
        list.add(new TextSizeModule.TextSizePresenterBinding());
        return list;
    }

    /**
     * Binds TextSizePresenter to the fragment's presenter field; the class given to super must
     * match the cast in setPresenter.
     */
    public class TextSizePresenterBinding extends a_2 {
        public TextSizePresenterBinding() {
            super("presenter", b_2.LOCAL, null, TextSizePresenter.class);
        }

        /**
         * Uses the no-argument constructor, so the presenter reads its starting size from
         * DefaultPageRepository.
         */
        public f<?> createPresenter(TextSizeDialogFragment fragment) {
            return new TextSizePresenter();
        }

        public void setPresenter(TextSizeDialogFragment fragment, f presenter) {
            fragment.presenter = (TextSizePresenter) presenter;
        }

        @Override
        public void a(Object target, f presenter) {
            this.setPresenter((TextSizeDialogFragment) target, presenter);
        }

        @Override
        public f b(Object target) {
            return this.createPresenter((TextSizeDialogFragment) target);
        }
    }
}
