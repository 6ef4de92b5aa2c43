/*
 * Presents the ad-targeting setting. Each time a view attaches, the presenter loads the
 * advertising-ID info on bgScheduler and delivers it on uiScheduler. It then tells the view either
 * that system-level ad tracking is limited or what the stored consent value is. User toggles are
 * written to the repository and echoed straight to the view. Every call to the view goes through
 * getViewState(), so commands are queued and replayed by TargetingViewImpl rather than sent to a
 * concrete view.
 */
package com.velvilor.medpage.mvp.adsettings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.velvilor.medpage.config.AdIdRepository;
import com.velvilor.medpage.repository.AdsConsentRepository;
import com.velvilor.medpage.mvp.base.DisposablePresenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;

public final class TargetingPresenter extends DisposablePresenter<TargetingView> {

    private final AdsConsentRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    public TargetingPresenter() {
        // Mask 7 is 1|2|4, so all three bits are set and every argument takes its default: a new
        // AdIdRepository, the Android main-thread scheduler and Schedulers.io().
        this(null, null, null, 7, null);
    }

    public TargetingPresenter(
        AdsConsentRepository interactor, final Scheduler uiScheduler,
        final Scheduler bgScheduler) {
        super();
        // Each dependency is checked before it is stored, so a null passed to this constructor
        // fails at once rather than at the first load.
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Each argument whose bit is set in mask is replaced by its default.
    public TargetingPresenter(
        AdsConsentRepository interactor,
        Scheduler uiScheduler, Scheduler bgScheduler, int mask,
        DefaultConstructorMarker marker) {
        // Defaults are picked before the checking constructor runs, so a null placeholder whose
        // bit is set never reaches the null checks. With mask 5 (1|4), interactor and bgScheduler
        // are defaulted and the given uiScheduler is kept.
        this((mask & 1) != 0 ? (AdsConsentRepository) (new AdIdRepository(null, null, 3, null)) : interactor,
            (mask & 2) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
            (mask & 4) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    @Override public void attachView(TargetingView view) {
        super.attachView(view);
        // This runs in attachView rather than onFirstViewAttach, so every attach starts a fresh
        // load.
        Single adsConsent = this.interactor.loadAdsConsent().subscribeOn(bgScheduler).observeOn(uiScheduler);
        Intrinsics.checkExpressionValueIsNotNull(adsConsent, "interactor.getTargetingS…  .observeOn(uiScheduler)");

        // If the load fails, the stored consent value is shown anyway, so the toggle still
        // appears.
        final class OnError extends Lambda implements kotlin.jvm.functions.Function1 {
            OnError() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((Throwable) value);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TargetingPresenter.this.getViewState().showTargetingSetting(TargetingPresenter.this.interactor.isAdsConsent());

            }
        }

        final class OnSuccess extends Lambda implements kotlin.jvm.functions.Function1 {
            OnSuccess() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((com.google.android.gms.ads.identifier.AdvertisingIdClient.Info) value);
                return Unit.INSTANCE;
            }

            public final void invoke(com.google.android.gms.ads.identifier.AdvertisingIdClient.Info it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // When the system limits ad tracking, the in-app toggle is replaced by the
                // disabled state, whatever consent is stored.
                if (it.isLimitAdTrackingEnabled()) {
                    TargetingPresenter.this.getViewState().showTargetingDisabled();

                } else {
                    TargetingPresenter.this.getViewState().showTargetingSetting(TargetingPresenter.this.interactor.isAdsConsent());

                }
            }
        }

        // subscribeBy takes the error handler before the success handler. The subscription is
        // collected in getDisposables() together with the presenter's other subscriptions.
        io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(adsConsent, (kotlin.jvm.functions.Function1) new OnError(), (kotlin.jvm.functions.Function1) new OnSuccess()), getDisposables());
    }

    /**
     * The repository is written first, then the new value is shown directly without a reload.
     */
    public final void setTargeting(boolean enabled) {
        this.interactor.setAdsConsent(enabled);
        this.getViewState().showTargetingSetting(enabled);
    }

    public final void openSystemSettingsForAds() {
        this.getViewState().navigateToSystemSettings();
    }



}
