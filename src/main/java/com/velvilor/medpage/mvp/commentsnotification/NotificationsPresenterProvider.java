package com.velvilor.medpage.mvp.commentsnotification;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the single presenter binding that gives a CommentsNotificationFragment its
 * NotificationsPresenter.
 */
public class NotificationsPresenterProvider extends i<CommentsNotificationFragment> {

    @Override
    public List<com.a.a.a.a_2<CommentsNotificationFragment>> a() {
        List<com.a.a.a.a_2<CommentsNotificationFragment>> presenters = new ArrayList<>();
        presenters.add(new NotificationsPresenterBinding());
        return presenters;
    }

    public class NotificationsPresenterBinding extends com.a.a.a.a_2 {

        public NotificationsPresenterBinding() {
            // Registered under the tag "presenter" with NotificationsPresenter as its type.
            super("presenter", com.a.a.a.b_2.LOCAL, null, NotificationsPresenter.class);
        }

        public com.a.a.f<?> createPresenter(CommentsNotificationFragment presenterStorage) {
            // The no-argument constructor gives the presenter the default repository and both
            // default schedulers.
            return new NotificationsPresenter();
        }

        public void bindPresenter(CommentsNotificationFragment presenterStorage, com.a.a.f presenter) {
            presenterStorage.presenter = (NotificationsPresenter) presenter;
        }

        @Override
        public void a(Object target, com.a.a.f presenter) {
            // The target is cast without a check, so any other type fails with ClassCastException.
            bindPresenter((CommentsNotificationFragment) target, presenter);
        }

        @Override
        public com.a.a.f b(Object target) {
            return createPresenter((CommentsNotificationFragment) target);
        }
    }
}
