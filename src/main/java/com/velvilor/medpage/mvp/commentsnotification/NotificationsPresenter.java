/*
 * Presents the list of comment notifications. On the first view attach it shows a progress state,
 * then subscribes to the repository's notification stream on bgScheduler and maps each emitted
 * list, on uiScheduler, to either an empty state or a list state. Deleting runs in the background.
 * A click only forwards navigation to the view. All view calls go through getViewState() and its
 * queued commands.
 */
package com.velvilor.medpage.mvp.commentsnotification;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.config.CommentsRepository;
import com.velvilor.medpage.repository.CommentsNotificationRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

public final class NotificationsPresenter extends DisposablePresenter<NotificationsView> {

    private final CommentsNotificationRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    public NotificationsPresenter() {
        // Mask 7 sets all three bits, so the repository is a new CommentsRepository and the
        // schedulers are the main thread and Schedulers.io().
        this(null, null, null, 7, null);
    }

    public NotificationsPresenter(CommentsNotificationRepository interactor, final Scheduler uiScheduler,
        final Scheduler bgScheduler) {
        super();
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Each argument whose bit is set in mask is replaced by its default.
    public NotificationsPresenter(CommentsNotificationRepository interactor, Scheduler uiScheduler,
        Scheduler bgScheduler, int mask, DefaultConstructorMarker marker) {
        // Defaults are resolved before the null checks run. A bit that is not set passes the
        // caller's argument through unchanged.
        this((mask & 1) != 0 ? (CommentsNotificationRepository) (new CommentsRepository(null, 1, null)) : interactor,
            (mask & 2) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
            (mask & 4) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    /**
     * Unlike attachView, this runs only for the first attached view, so re-attaching does not
     * reload. It relies on replayed state instead.
     */
    @Override protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Mask 6 is 2|4, so empty becomes false and notifications becomes an empty list. The
        // result is showState(true, false, []).
        NotificationsView.NotificationsViewDefaults.showState(getViewState(), true, false, null, 6, null);
        // Being an Observable, the source can emit many times, and each emitted list produces one
        // showState call.
        Observable<List<CommentsNotification>> notifications = this.interactor.loadCommentsNotifications()
            .subscribeOn(bgScheduler).observeOn(uiScheduler);
        Intrinsics.checkExpressionValueIsNotNull(notifications, "interactor.commentNotifi…r).observeOn(uiScheduler)");

        final class OnNext extends Lambda implements kotlin.jvm.functions.Function1 {
            OnNext() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((List) value);
                return Unit.INSTANCE;
            }

            public final void invoke(List<CommentsNotification> it) {
                if (it.isEmpty()) {
                    // Mask 5 is 1|4, so this resolves to showState(false, true, []), which clears
                    // progress and shows the empty state.
                    NotificationsView.NotificationsViewDefaults.showState(NotificationsPresenter.this.getViewState(), false, true, null, 5, null);
                    return;
                }
                NotificationsView view = NotificationsPresenter.this.getViewState();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Mask 3 is 1|2, so only the list is passed through: showState(false, false, it).
                NotificationsView.NotificationsViewDefaults.showState(view, false, false, it, 3, null);
            }
        }

        // Errors and completion go to the shared handlers in RxStubs, and each list goes to
        // OnNext. The subscription joins getDisposables().
        io.reactivex.rxkotlin.DisposableKt
            .addTo(
                io.reactivex.rxkotlin.SubscribersKt.subscribeBy(notifications, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, (kotlin.jvm.functions.Function1) new OnNext()),
                getDisposables());
    }

    public final void removeNotification(CommentsNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        // The delete by getTbID runs on bgScheduler with no observeOn because no result is handled
        // here. This method does not update the view itself.
        io.reactivex.disposables.Disposable disposable = this.interactor.deleteNotification(notification.getTbID())
            .subscribeOn(this.bgScheduler).subscribe();
        Intrinsics.checkExpressionValueIsNotNull(disposable, "interactor.removeNotific…(bgScheduler).subscribe()");
        io.reactivex.rxkotlin.DisposableKt.addTo(disposable, getDisposables());
    }

    public final void onNotificationClicked(CommentsNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        // Navigation goes through the view state, whose command for it uses
        // OneExecutionStateStrategy.
        this.getViewState().navigateToComments(notification);
    }
}
