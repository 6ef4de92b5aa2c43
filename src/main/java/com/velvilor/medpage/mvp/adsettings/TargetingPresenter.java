package com.velvilor.medpage.mvp.adsettings;

import a.e.b.g;
import a.e.b.j;
import a.e.b.k;
import a.p;

import com.velvilor.medpage.config.AdIdRepository;
import com.velvilor.medpage.repository.AdsConsentRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.a.v;
import io.a.w;

/**
 * Shows whether ad targeting is allowed, and lets the user change it or open system settings.
 */
public final class TargetingPresenter extends DisposablePresenter<TargetingView> {

    private final AdsConsentRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    public TargetingPresenter() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments take their defaults.
        this(null, null, null, 7, null);
    }

    public TargetingPresenter(
        AdsConsentRepository interactor, final v uiScheduler,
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
    public TargetingPresenter(
        AdsConsentRepository interactor,
        v uiScheduler, v bgScheduler, int mask,
        g marker) {
        // Bit 1 builds an AdIdRepository as the default repository; bit 2 replaces uiScheduler and
        // bit 4 replaces bgScheduler with the calls shown.
        this((mask & 1) != 0 ? (AdsConsentRepository) (new AdIdRepository(null, null, 3, null)) : interactor,
            (mask & 2) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
            (mask & 4) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    @Override public void a(TargetingView view) {
        super.a(view);
        // The consent load runs on bgScheduler, and its result is delivered on uiScheduler.
        w adsConsent = this.interactor.loadAdsConsent().b(bgScheduler).a(uiScheduler);
        j.a(adsConsent, "interactor.getTargetingS…  .observeOn(uiScheduler)");

        final class OnError extends k implements a.e.a.b_2 {
            OnError() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                invoke((Throwable) value);
                return p.a;
            }

            public final void invoke(Throwable it) {
                j.b(it, "it");
                // On failure the screen still shows the stored consent value rather than nothing.
                TargetingPresenter.this.c().showTargetingSetting(TargetingPresenter.this.interactor.isAdsConsent());

            }
        }

        final class OnSuccess extends k implements a.e.a.b_2 {
            OnSuccess() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                invoke((com.google.android.gms.ads.c.a_2.a_3) value);
                return p.a;
            }

            public final void invoke(com.google.android.gms.ads.c.a_2.a_3 it) {
                j.a(it, "it");
                // When this flag is set the setting is shown as disabled; otherwise the stored
                // consent is shown.
                if (it.b()) {
                    TargetingPresenter.this.c().showTargetingDisabled();

                } else {
                    TargetingPresenter.this.c().showTargetingSetting(TargetingPresenter.this.interactor.isAdsConsent());

                }
            }
        }

        // The subscription is kept with the presenter's other disposables.
        io.a.i.a_2.a(io.a.i.b_2.a(adsConsent, (a.e.a.b_2) new OnError(), (a.e.a.b_2) new OnSuccess()), getDisposables());
    }

    public final void setTargeting(boolean enabled) {
        // The value is stored first and then shown as passed, not read back from the repository.
        this.interactor.setAdsConsent(enabled);
        this.c().showTargetingSetting(enabled);
    }

    public final void openSystemSettingsForAds() {
        this.c().navigateToSystemSettings();
    }



}
