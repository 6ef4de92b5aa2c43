/*
 * Edits an NPI number in a dialog: the starting number is shown on first attach, then each
 * submitted entry is checked. An empty entry passes null and closes the dialog, and one that fails
 * ValidationUtils.isValidNpi shows a validation error. A valid one is resolved through
 * ProfileRepository.loadSettings on bgScheduler. The outcome comes back on uiScheduler and either
 * passes the resolved NpiUserDTO and closes the dialog, or logs the failure and shows an error.
 */
package com.velvilor.medpage.mvp.dialog.npiedit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.config.RegistrationInteractor;
import com.velvilor.medpage.repository.ProfileRepository;
import com.velvilor.medpage.extensions2.HttpErrorExtensionsKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.ValidationUtils;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import retrofit2.HttpException;

public final class NpiPresenter extends DisposablePresenter<NpiView> {
    private final ProfileRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;
    private final String npiNumber;

    public NpiPresenter(final String npiNumber, final ProfileRepository interactor, final Scheduler uiScheduler, final Scheduler bgScheduler) {
        super();
        Intrinsics.checkParameterIsNotNull(npiNumber, "npiNumber");
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.npiNumber = npiNumber;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default-arguments constructor: each set bit of defaultsMask replaces the matching argument with its default
    public NpiPresenter(final String npiNumber, final ProfileRepository interactor, final Scheduler uiScheduler, final Scheduler bgScheduler, final int defaultsMask, final DefaultConstructorMarker marker) {
        // Only bits 2, 4 and 8 are read; npiNumber is always passed through as given.
        this(npiNumber,
                (defaultsMask & 2) != 0 ? new RegistrationInteractor() : interactor,
                (defaultsMask & 4) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (defaultsMask & 8) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    public NpiPresenter(final String npiNumber) {
        // Mask 14 is 2 + 4 + 8, so a new RegistrationInteractor, the Android main-thread scheduler
        // and the RxJava io scheduler replace the three nulls before they are checked.
        this(npiNumber, null, null, null, 14, null);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().showInitialData(this.npiNumber);
    }

    public final void submitNpi(final String npiNumber) {
        Intrinsics.checkParameterIsNotNull(npiNumber, "npiNumber");
        // An empty string clears the NPI: the parent gets null and the dialog closes without any
        // request.
        if (npiNumber.length() == 0) {
            getViewState().passValidNpi((NpiUserDTO) null);
            getViewState().dismissDialog();
        } else if (ValidationUtils.isValidNpi(npiNumber)) {
            resolveNpi(npiNumber);
        } else {
            // No request is made and the dialog stays open for another entry.
            getViewState().showNpiNotValid();
        }
    }

    private final void resolveNpi(final String npiNumber) {
        // Progress is shown before subscribing, and both outcome handlers hide it first.
        getViewState().showProgress();
        Single result = interactor.loadSettings(npiNumber)
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(result, new Function1() {
            public Object invoke(Object value) {
                invoke((Throwable) value);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                getViewState().hideProgress();
                ServiceLocator.getLogger().logError(it, "Npi resolve failed due " + it.getMessage());
                // Only an HttpException gets a message built from the response; every other
                // throwable shows the generic I/O error.
                if(it instanceof HttpException) {
                    getViewState().showError(HttpErrorExtensionsKt.toErrorMessage((HttpException) it));
                } else {
                    getViewState().showErrorIO();
                }
            }
        }, new Function1() {
            public Object invoke(Object value) {
                invoke((NpiUserDTO) value);
                return Unit.INSTANCE;
            }

            public final void invoke(NpiUserDTO result) {
                // Progress is hidden first, then the result goes to the parent, then the dialog
                // closes.
                getViewState().hideProgress();
                getViewState().passValidNpi(result);
                getViewState().dismissDialog();
            }
        }), getDisposables());
    }
}
