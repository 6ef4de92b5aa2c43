package com.velvilor.medpage.mvp.menu;

import a.e.b.g;
import a.e.b.j;
import a.p;

import com.velvilor.medpage.config.SettingsPresenter;
import com.velvilor.medpage.repository.PhotoRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.a.v;

import java.util.List;

public final class MenuPresenter extends DisposablePresenter<MenuView> {

    private final PhotoRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    /**
     * Creates MenuPresenter.
     */
    public MenuPresenter(PhotoRepository interactor,
                         v uiScheduler,
                         v bgScheduler) {
        super();
        j.b(interactor, "interactor");
        j.b(uiScheduler, "uiScheduler");
        j.b(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }


    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        // Items are shown before the count subscription starts, so the view has a list before any
        // position change arrives. The raw List cast leaves element types unchecked.
        getView().showItems((List) interactor.getPhotos());

        // Count updates are subscribed on bgScheduler and delivered on uiScheduler. The handle
        // joins getDisposables(). Each value is cast to Integer, so any other type throws
        // ClassCastException.
        io.a.i.a_2.a(
                io.a.i.b_2.a(
                        interactor.observePhotoCount().subscribeOn(bgScheduler).observeOn(uiScheduler),
                        null, null,
                        new a.e.a.b_2() {
                            @Override
                            public Object a(Object it) {
                                getView().notifyItemChanged((Integer) it);
                                return p.a;
                            }
                        },
                        3, null
                ),
                getDisposables()
        );
    }

    public final void onMenuItemSelected(SettingsItem item) {
        j.b(item, "item");


        // Keys must match exactly, including case. An unknown key does nothing, and a null key
        // throws NullPointerException from the String switch.
        switch(item.getKey()) {
            case "textSize":
                getView().showTextSize();
                break;

            case "rateUs":
                getView().showPlayStore();
                break;

            case "emailUS":
                getView().showEmailUs();
                break;


            case "termsOfUse":
                getView().showUrl("https://www.clinical-news.example/about/m_Terms.html");
                break;

            case "privacy":
                getView().showUrl("https://www.clinical-news.example/about/m_Privacy.html");
                break;

            case "about":
                getView().showAbout();
                break;

            case "profile":
                getView().showEditProfile();
                break;

            // The string key "default" is its own case and is unrelated to the default label
            // below.
            case "default":
                getView().showDefaultChannel();
                break;

            case "notifications":
                getView().showNotifications();
                break;

            case "jobProfiler":
                getView().showJobProfiler();
                break;

            case "objectBrowser":
                getView().showObjectBrowser();
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // Photos are cleared on every detach, after the superclass step has run.
        interactor.clearPhotos();
    }

    public MenuPresenter() {
        // 7 is 1|2|4, so all three arguments are replaced by their defaults.
        this(null, null, null, 7, null);
    }

    // Each set bit of mask replaces the matching argument with its default
    public MenuPresenter(PhotoRepository interactor,
                         v uiScheduler,
                         v bgScheduler,
                         int mask, g marker) {
        // For example, mask 5 (1|4) replaces interactor and bgScheduler but keeps the uiScheduler
        // passed in.
        this((mask & 1) != 0 ? (PhotoRepository) new SettingsPresenter(null, null, 3, null) : interactor,
                (mask & 2) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (mask & 4) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }
}
