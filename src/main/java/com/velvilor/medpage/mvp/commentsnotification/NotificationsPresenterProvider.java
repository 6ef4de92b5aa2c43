/*
 * Registers how CommentsNotificationFragment obtains its presenter. The single binding built by
 * getPresenterFields creates a NotificationsPresenter through providePresenter. The library then
 * hands it back to bind, which stores it in the fragment's field.
 */
package com.velvilor.medpage.mvp.commentsnotification;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class NotificationsPresenterProvider extends PresenterBinder<CommentsNotificationFragment> {

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<CommentsNotificationFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<CommentsNotificationFragment>> presenters = new ArrayList<>();
        presenters.add(new NotificationsPresenterBinding());
        return presenters;
    }

    public class NotificationsPresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {

        public NotificationsPresenterBinding() {
            // Describes the fragment field "presenter" as a LOCAL presenter of type
            // NotificationsPresenter with a null tag.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, NotificationsPresenter.class);
        }

        public com.arellomobile.mvp.MvpPresenter<?> createPresenter(CommentsNotificationFragment presenterStorage) {
            // The no-argument constructor supplies the default repository and schedulers.
            return new NotificationsPresenter();
        }

        public void bindPresenter(CommentsNotificationFragment presenterStorage, com.arellomobile.mvp.MvpPresenter presenter) {
            // Writes the field directly, which requires it to be accessible from this package.
            presenterStorage.presenter = (NotificationsPresenter) presenter;
        }

        @Override
        public void bind(Object target, com.arellomobile.mvp.MvpPresenter presenter) {
            bindPresenter((CommentsNotificationFragment) target, presenter);
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter providePresenter(Object target) {
            return createPresenter((CommentsNotificationFragment) target);
        }
    }
}
