package com.velvilor.medpage.mvp.commentsnotification;

import a.e.b.g;
import a.e.b.j;
import a.e.b.k;
import a.p;

import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.config.CommentsRepository;
import com.velvilor.medpage.repository.CommentsNotificationRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.a.n;
import io.a.v;

import java.util.List;

/**
 * Loads comment notifications for display, and handles deleting and opening them.
 */
public final class NotificationsPresenter extends DisposablePresenter<NotificationsView> {

    private final CommentsNotificationRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    public NotificationsPresenter() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments take their defaults.
        this(null, null, null, 7, null);
    }

    public NotificationsPresenter(CommentsNotificationRepository interactor, final v uiScheduler,
        final v bgScheduler) {
        super();
        j.b(interactor, "interactor");
        j.b(uiScheduler, "uiScheduler");
        j.b(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Each argument whose bit is set in mask is replaced by its default.
    public NotificationsPresenter(CommentsNotificationRepository interactor, v uiScheduler,
        v bgScheduler, int mask, g marker) {
        // Bit 1 builds a CommentsRepository as the default repository; bits 2 and 4 replace the
        // two schedulers.
        this((mask & 1) != 0 ? (CommentsNotificationRepository) (new CommentsRepository(null, 1, null)) : interactor,
            (mask & 2) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
            (mask & 4) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    @Override protected void a() {
        super.a();
        // Progress is shown before subscribing; mask 6 keeps progress true and defaults empty and
        // the list.
        NotificationsView.NotificationsViewDefaults.showState(c(), true, false, null, 6, null);
        // Loaded on bgScheduler and delivered on uiScheduler.
        n<List<CommentsNotification>> notifications = this.interactor.loadCommentsNotifications()
            .subscribeOn(bgScheduler).observeOn(uiScheduler);
        j.a(notifications, "interactor.commentNotifi…r).observeOn(uiScheduler)");

        final class OnNext extends k implements a.e.a.b_2 {
            OnNext() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                invoke((List) value);
                return p.a;
            }

            public final void invoke(List<CommentsNotification> it) {
                // An empty list shows the empty state; mask 5 gives progress false, empty true and
                // the default list.
                if (it.isEmpty()) {
                    NotificationsView.NotificationsViewDefaults.showState(NotificationsPresenter.this.c(), false, true, null, 5, null);
                    return;
                }
                NotificationsView view = NotificationsPresenter.this.c();
                j.a(it, "it");
                // Mask 3 defaults progress and empty to false and keeps the loaded list.
                NotificationsView.NotificationsViewDefaults.showState(view, false, false, it, 3, null);
            }
        }

        io.a.i.a_2
            .a(
                io.a.i.b_2.a(notifications, null, null, (a.e.a.b_2) new OnNext(), 3, null),
                getDisposables());
    }

    public final void removeNotification(CommentsNotification notification) {
        j.b(notification, "notification");
        // The delete runs on bgScheduler by the notification's getTbID, and the view is not
        // updated here.
        io.a.b.b_2 disposable = this.interactor.deleteNotification(notification.getTbID())
            .b(this.bgScheduler).a();
        j.a(disposable, "interactor.removeNotific…(bgScheduler).subscribe()");
        io.a.i.a_2.a(disposable, getDisposables());
    }

    public final void onNotificationClicked(CommentsNotification notification) {
        j.b(notification, "notification");
        this.c().navigateToComments(notification);
    }
}
