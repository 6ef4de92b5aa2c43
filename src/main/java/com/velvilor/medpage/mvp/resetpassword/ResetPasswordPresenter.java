/*
 * Drives the reset-password screen. On first attach it shows the email it was built with.
 * resetPassword checks an address, calls requestLogin on the background scheduler, and maps the
 * outcome to AuthState values on the UI scheduler. A started request shows Start and Reset, then
 * Done followed by Finish on success, Submit for an HTTP error, or Failed for any other error. The
 * subscription is added to the presenter's disposables.
 */
package com.velvilor.medpage.mvp.resetpassword;

import com.velvilor.medpage.config.SignInInteractor;
import com.velvilor.medpage.repository.LoginRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.viewstate.AuthState;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

public final class ResetPasswordPresenter extends DisposablePresenter<ResetPasswordView> {

    /**
     * Shown once through ShowEmail on first attach; resetPassword uses its own argument instead.
     */
    private final String email;
    private final LoginRepository interactor;

    public ResetPasswordPresenter(@NotNull String email, @NotNull LoginRepository interactor, @NotNull Scheduler uiScheduler, @NotNull Scheduler bgScheduler) {
        this.email = email;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default arguments: each set bit in mask replaces the matching parameter with its default.
    public ResetPasswordPresenter(String email, LoginRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler, int mask, DefaultConstructorMarker marker) {
        // Bit 1 would be the email, which has no default and is always passed on; bits 2, 4 and 8
        // pick the interactor and the two schedulers.
        this(email,
                (mask & 2) != 0 ? new SignInInteractor(null, null, null, null, null, null, null, null, 255, null) : interactor,
                (mask & 4) != 0 ? AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 8) != 0 ? Schedulers.io() : bgScheduler);
    }

    public ResetPasswordPresenter(String email) {
        // Mask 14 is binary 1110, so the interactor, UI scheduler and background scheduler all
        // take defaults while the email is kept.
        this(email, null, null, null, 14, null);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // onFirstViewAttach runs for the first view only, so the email is pushed once and not on
        // every reattach.
        getViewState().showState(new AuthState.ShowEmail(email));
    }

    public final void resetPassword(@NotNull String email) {
        // An invalid address shows Cancel and makes no request.
        if (!StringKt.isValidEmail(email)) {
            getViewState().showState(AuthState.Cancel.INSTANCE);
            return;
        }
        // Start and Reset are both sent before subscribing, in that order.
        getViewState().showState(AuthState.Start.INSTANCE);
        getViewState().showState(AuthState.Reset.INSTANCE);
        DisposableKt.addTo(SubscribersKt.subscribeBy(
                interactor.requestLogin(email)
                        .subscribeOn(bgScheduler)
                        .observeOn(uiScheduler),
                new Function1<Throwable, Unit>() {
                          @Override
                          public Unit invoke(Throwable throwable) {
                              handleError(throwable);
                              return Unit.INSTANCE;
                          }

                          private void handleError(Throwable throwable) {
                              // Done is shown on every error before the specific state, just as on
                              // completion.
                              getViewState().showState(AuthState.Done.INSTANCE);
                              // An HTTP error response from Retrofit shows Submit without logging;
                              // any other error, such as a network failure, is logged and shows
                              // Failed.
                              if (throwable instanceof HttpException) {
                                  getViewState().showState(AuthState.Submit.INSTANCE);
                              } else {
                                  ServiceLocator.getLogger().logError(throwable, "Reset password failed due IO exception: " + throwable);
                                  getViewState().showState(AuthState.Failed.INSTANCE);
                              }
                          }
                      },
                new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                onComplete();
                                return Unit.INSTANCE;
                            }

                            private void onComplete() {
                                // Completion shows Done, then Finish.
                                getViewState().showState(AuthState.Done.INSTANCE);
                                getViewState().showState(AuthState.Finish.INSTANCE);
                            }
                        }
                ), getDisposables());

    }

    /**
     * All view updates from the request are observed here; it defaults to the Android main thread.
     */
    @NotNull
    private final Scheduler uiScheduler;
    /**
     * requestLogin is subscribed on this one; it defaults to Schedulers.io().
     */
    @NotNull
    private final Scheduler bgScheduler;

}
