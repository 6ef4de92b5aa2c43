package com.velvilor.medpage.mvp.alerts;

import a.e.b.g;
import a.p;

import com.velvilor.medpage.config.NotificationsPresenter;
import com.velvilor.medpage.repository.GalleryRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.a.v;

public final class AlertsPresenter extends DisposablePresenter<AlertsMvpView> {
    private final GalleryRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    @Override
    protected void a() {
        super.a();

        // Items are shown from the current repository state before clearGallery starts. They are
        // shown again from the callback below.
        c().showAlerts(interactor.getPhotos());
        io.a.b_2 observable = interactor
                .clearGallery()
                .b(bgScheduler)
                .a(uiScheduler);

        a.e.a.a_2<p> completableCallback = new a.e.a.a_2<p>() {
            @Override
            public p a() {
                // Reads getPhotos again rather than reusing the earlier list, so the view gets the
                // state after clearing.
                c().showAlerts(interactor.getPhotos());
                return p.a;
            }
        };

        io.a.i.a_2.a(io.a.i.b_2.a(observable, null, completableCallback, 1, null), getDisposables());
    }

    public final void toggleAlert(SettingsItem item) {
        a.e.b.j.b(item, "item");
        // The "commentsNotifications" key opens its own screen and is never flipped or saved.
        boolean isCommentsItem = a.e.b.j.a((Object) item.getKey(), (Object) "commentsNotifications");
        if (isCommentsItem) {
            c().showCommentsNotifications();
        } else {
            Boolean isSwitchedBoolean = item.getSwitched();
            // Switch the item and save
            item.setSwitched(((isSwitchedBoolean != null) ? !isSwitchedBoolean : null));
            // Only bgScheduler is applied here, and nothing is pushed to the view after the save.
            io.a.b.b_2 completable = interactor
                    .savePhoto(item)
                    .b(bgScheduler)
                    .a();

            io.a.i.a_2.a(completable, getDisposables());
        }
    }

    // Replaces the arguments flagged in mask with their defaults
    public AlertsPresenter(GalleryRepository interactor, v uiScheduler, v bgScheduler, int mask, g marker) {
        // Mask bits pick defaults: 1 the repository, 2 the ui scheduler, 4 the background
        // scheduler. For example, 7 (1|2|4) replaces all three. marker is never read.
        this((mask & 1) != 0 ? (GalleryRepository) new NotificationsPresenter(null, null, null, 7, null) : interactor,
                (mask & 2) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (mask & 4) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    public AlertsPresenter(GalleryRepository interactor, v uiScheduler, v bgScheduler) {
        a.e.b.j.b(interactor, "interactor");
        a.e.b.j.b(uiScheduler, "uiScheduler");
        a.e.b.j.b(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    /**
     * Mask 7 defaults every argument, so the three nulls are never used.
     */
    public AlertsPresenter() {
        this(null, null, null, 7, null);
    }
}
