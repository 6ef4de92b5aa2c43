/*
 * Drives the settings menu. On the first view attach it pushes the repository's photo list as the
 * menu items and subscribes to a count stream, turning each emitted value into notifyItemChanged
 * on uiScheduler. onMenuItemSelected maps a selected item's key to one view command. onDestroy
 * clears the repository's photos after the base teardown. The no-argument constructor fills every
 * dependency with a default through the masked constructor.
 */
package com.velvilor.medpage.mvp.menu;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.velvilor.medpage.config.SettingsPresenter;
import com.velvilor.medpage.repository.PhotoRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.reactivex.Scheduler;

import java.util.List;

public final class MenuPresenter extends DisposablePresenter<MenuView> {

    /**
     * Source of the initial items and of the change stream; onDestroy clears its photos.
     */
    private final PhotoRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    /**
     * Creates MenuPresenter.
     */
    public MenuPresenter(PhotoRepository interactor,
                         Scheduler uiScheduler,
                         Scheduler bgScheduler) {
        super();
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }


    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The raw List cast lets the repository's photo list pass as the view's item list, and
        // this runs only on the first attach, not on each reattach.
        getViewState().showItems((List) interactor.getPhotos());

        // Work is subscribed on bgScheduler and delivered on uiScheduler, so view calls happen on
        // uiScheduler. Each emitted value is cast to Integer and unboxed into notifyItemChanged,
        // so an emission of 2 refreshes item 2. The subscription's disposable is collected in
        // getDisposables.
        io.reactivex.rxkotlin.DisposableKt.addTo(
                io.reactivex.rxkotlin.SubscribersKt.subscribeBy(
                        interactor.observePhotoCount().subscribeOn(bgScheduler).observeOn(uiScheduler), com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, new kotlin.jvm.functions.Function1() {
                            @Override
                            public Object invoke(Object it) {
                                getViewState().notifyItemChanged((Integer) it);
                                return Unit.INSTANCE;
                            }
                        }),
                getDisposables()
        );
    }

    public final void onMenuItemSelected(SettingsItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");


        // Keys match exactly and case-sensitively, so the e-mail entry needs the key emailUS. An
        // unknown key falls to default and does nothing, and a null key throws
        // NullPointerException from the String switch.
        switch(item.getKey()) {
            case "textSize":
                getViewState().showTextSize();
                break;

            case "rateUs":
                getViewState().showPlayStore();
                break;

            case "emailUS":
                getViewState().showEmailUs();
                break;


            // The two document entries share showUrl and differ only in the address passed.
            case "termsOfUse":
                getViewState().showUrl("https://www.clinical-news.example/about/m_Terms.html");
                break;

            case "privacy":
                getViewState().showUrl("https://www.clinical-news.example/about/m_Privacy.html");
                break;

            case "about":
                getViewState().showAbout();
                break;

            case "profile":
                getViewState().showEditProfile();
                break;

            case "default":
                getViewState().showDefaultChannel();
                break;

            case "notifications":
                getViewState().showNotifications();
                break;

            case "jobProfiler":
                getViewState().showJobProfiler();
                break;

            case "objectBrowser":
                getViewState().showObjectBrowser();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so repository photos are cleared last.
        interactor.clearPhotos();
    }

    public MenuPresenter() {
        // Mask 7 is binary 111, setting bits 1, 2 and 4, so all three null arguments are replaced
        // by their defaults.
        this(null, null, null, 7, null);
    }

    // Each set bit of mask replaces the matching argument with its default
    public MenuPresenter(PhotoRepository interactor,
                         Scheduler uiScheduler,
                         Scheduler bgScheduler,
                         int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (PhotoRepository) new SettingsPresenter(null, null, 3, null) : interactor,
                (mask & 2) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 4) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }
}
