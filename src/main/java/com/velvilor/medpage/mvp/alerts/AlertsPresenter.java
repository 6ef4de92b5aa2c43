/*
 * Presents alert settings items and flips their switches. On first attach it shows the
 * repository's current items at once, runs clearGallery on the background scheduler, and shows the
 * items again on the UI scheduler when that completes. toggleAlert either sends the comments item
 * to navigation, or inverts another item's switch and saves it in the background. Subscriptions
 * are collected in the presenter's disposables.
 */
package com.velvilor.medpage.mvp.alerts;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import com.velvilor.medpage.config.NotificationsPresenter;
import com.velvilor.medpage.repository.GalleryRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.reactivex.Scheduler;

public final class AlertsPresenter extends DisposablePresenter<AlertsMvpView> {
    private final GalleryRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Shown before the asynchronous step so the view has a list at once; the completion
        // callback below refreshes it.
        getViewState().showAlerts(interactor.getPhotos());
        io.reactivex.Completable observable = interactor
                .clearGallery()
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        kotlin.jvm.functions.Function0<Unit> completableCallback = new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                getViewState().showAlerts(interactor.getPhotos());
                return Unit.INSTANCE;
            }
        };

        // Errors go to the shared ON_ERROR stub and only completion triggers the refresh, so if
        // clearGallery fails the first list stays shown.
        io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, completableCallback), getDisposables());
    }

    public final void toggleAlert(SettingsItem item) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        // The key must match exactly; an item keyed commentsNotifications is never switched or
        // saved here.
        boolean isCommentsItem = kotlin.jvm.internal.Intrinsics.areEqual((Object) item.getKey(), (Object) "commentsNotifications");
        if (isCommentsItem) {
            getViewState().showCommentsNotifications();
        } else {
            Boolean isSwitchedBoolean = item.getSwitched();
            // Switch the item and save
            item.setSwitched(((isSwitchedBoolean != null) ? !isSwitchedBoolean : null));
            io.reactivex.disposables.Disposable completable = interactor
                    .savePhoto(item)
                    .subscribeOn(bgScheduler)
                    .subscribe();

            io.reactivex.rxkotlin.DisposableKt.addTo(completable, getDisposables());
        }
    }

    // Replaces the arguments flagged in mask with their defaults
    public AlertsPresenter(GalleryRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes mask 7 (bits 1, 2 and 4), so all three
        // defaults apply; mask 2 would keep the given interactor and background scheduler and use
        // the main thread for UI work.
        this((mask & 1) != 0 ? (GalleryRepository) new NotificationsPresenter(null, null, null, 7, null) : interactor,
                (mask & 2) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 4) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    public AlertsPresenter(GalleryRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    public AlertsPresenter() {
        this(null, null, null, 7, null);
    }
}
