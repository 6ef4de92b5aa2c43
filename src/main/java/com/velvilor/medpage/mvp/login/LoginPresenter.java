/*
 * Drives a sign-in screen. login checks both fields, then loads a profile through the repository
 * on the background scheduler. If the response carries result 1 and a user ID, it registers the
 * account and then sends the view to the main screen. Every asynchronous outcome reaches the view
 * on the UI scheduler, and each one shows Pending before its final SignInResult. Subscriptions go
 * into the container from getDisposables(), and the view is reached only through getViewState().
 */
package com.velvilor.medpage.mvp.login;

import com.velvilor.medpage.config.SignInInteractor;
import com.velvilor.medpage.repository.LoginRepository;
import com.velvilor.medpage.dto.SignInResponseDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.mvp.viewstate.SignInResult;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class LoginPresenter extends DisposablePresenter<LoginView> {

    /**
     * Loads profiles, registers accounts and answers the logged-in check; the no-argument
     * constructor fills it with a new SignInInteractor.
     */
    private final LoginRepository interactor;
    /**
     * Subscription callbacks are observed here, so every view call they make runs on it; it
     * defaults to the Android main thread.
     */
    private final Scheduler uiScheduler;
    /**
     * Repository calls are subscribed on this one; it defaults to Schedulers.io().
     */
    private final Scheduler bgScheduler;

    public LoginPresenter() {
        // Mask 7 is binary 111, so bits 1, 2 and 4 are all set and every parameter takes its
        // default; the three nulls are never read.
        this(null, null, null, 7, null);
    }

    public LoginPresenter(@NotNull LoginRepository interactor,
                          @NotNull Scheduler uiScheduler,
                          @NotNull Scheduler bgScheduler) {
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default arguments: each set bit in mask replaces the matching parameter with its default.
    public LoginPresenter(LoginRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler,
                          int mask, DefaultConstructorMarker marker) {
        // Bit 1 picks the interactor, bit 2 the UI scheduler and bit 4 the background scheduler;
        // for example, mask 6 keeps a given interactor but uses the main thread and
        // Schedulers.io().
        this((mask & 1) != 0 ? new SignInInteractor(null, null, null, null, null, null, null, null, 255, null) : interactor,
                (mask & 2) != 0 ? AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 4) != 0 ? Schedulers.io() : bgScheduler);
    }

    /**
     * Registers the account for the user ID returned by the profile load; only a completed
     * registration navigates away.
     */
    private void performLocalSignIn(final String userId, final String email, final String pass) {
        ServiceLocator.getLogger().logVerbose("Login success, starting to set up environment for new user");
        DisposableKt.addTo(SubscribersKt.subscribeBy(
                interactor
                        .registerAccount(userId, email, pass)
                        .subscribeOn(bgScheduler)
                        .observeOn(this.uiScheduler),
                        it -> {
                            // A failed registration logs the email and user ID, then ends on
                            // Accepted, the same final state as an error in signIn.
                            ServiceLocator.getLogger().logError(it,
                                    "Error while signIn current User {email = " + email + ", userID = " + userId + "}");
                            getViewState().showState(SignInResult.Pending.INSTANCE);
                            getViewState().showState(SignInResult.Accepted.INSTANCE);
                            return Unit.INSTANCE;
                        },
                        () -> {
                            // Pending is shown before navigation, as on every other outcome of
                            // this chain.
                            getViewState().showState(SignInResult.Pending.INSTANCE);
                            getViewState().navigateToMainActivity();
                            return Unit.INSTANCE;
                        }

                ), this.getDisposables());
    }

    /**
     * Loads the profile for the credentials and branches on the response; the returned Disposable
     * is also kept in getDisposables().
     */
    private Disposable signIn(final String email, final String pass) {
        return DisposableKt.addTo(SubscribersKt.subscribeBy(
                interactor.loadProfile(email, pass)
                        .subscribeOn(bgScheduler)
                        .observeOn(this.uiScheduler),
                        it -> {
                            // Any error from loadProfile, whatever its type, ends on Accepted and
                            // not Rejected.
                            ServiceLocator.getLogger().logError(it, "Sign In failed due to IO exception");
                            getViewState().showState(SignInResult.Pending.INSTANCE);
                            getViewState().showState(SignInResult.Accepted.INSTANCE);
                            return Unit.INSTANCE;
                        },
                        response -> {
                            SignInResponseDTO.SignInRequestDTO request = response.getLoginRequest();
                            // A null login request is handled like a failed request.
                            if (request != null) {
                                // Only result 1 with a non-null user ID counts as success; for
                                // example, result 0, or result 1 with a null ID, shows Rejected.
                                if (request.getResult() == 1 && request.getUserID() != null) {
                                    performLocalSignIn(request.getUserID(), email, pass);
                                } else {
                                    ServiceLocator.getLogger().logVerbose("Sign In failed : wrong email/password");
                                    getViewState().showState(SignInResult.Pending.INSTANCE);
                                    getViewState().showState(SignInResult.Rejected.INSTANCE);
                                }
                            } else {
                                ServiceLocator.getLogger().logVerbose("Sign In failed : missing login request");
                                getViewState().showState(SignInResult.Pending.INSTANCE);
                                getViewState().showState(SignInResult.Accepted.INSTANCE);
                            }
                            return Unit.INSTANCE;
                        }
                ), this.getDisposables());
    }

    /**
     * clearErrors is sent before any check, so every attempt starts with it, even one that fails
     * validation.
     */
    public final void login(@NotNull String email, @NotNull String pass) {
        getViewState().clearErrors();
        if (!(!StringsKt.isBlank((CharSequence) email) && !StringsKt.isBlank((CharSequence) pass))) {
            // Each flag tells which field is blank, and whitespace-only text counts as blank; for
            // example, email "  " with password "x" gives ErrorBlank(true, false).
            getViewState().showState(new SignInResult.ErrorBlank(StringsKt.isBlank((CharSequence) email), StringsKt.isBlank((CharSequence) pass)));
            return;
        }
        // The email is compared with the session token; when already logged in and they match,
        // Unknown is shown and no request is made.
        if (interactor.isLoggedIn() && email.equals(interactor.getSessionToken())) {
            getViewState().showState(SignInResult.Unknown.INSTANCE);
            return;
        }
        // Valid goes out before the request is subscribed, so it precedes any Pending from the
        // callbacks.
        getViewState().showState(SignInResult.Valid.INSTANCE);
        signIn(email, pass);
    }

    public final void onResetPasswordClicked(@NotNull String email) {
        // The typed email is passed on without validation; ResetPasswordPresenter.resetPassword
        // checks the address it is given.
        getViewState().navigateToResetPassword(email);
    }

}
