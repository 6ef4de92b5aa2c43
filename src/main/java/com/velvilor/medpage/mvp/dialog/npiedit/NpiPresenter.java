package com.velvilor.medpage.mvp.dialog.npiedit;

import a.e.a.b_2;
import a.e.b.g;
import a.e.b.j;
import a.p;

import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.di.ServiceLocator;
import com.velvilor.medpage.config.RegistrationInteractor;
import com.velvilor.medpage.repository.ProfileRepository;
import com.velvilor.medpage.extensions2.HttpErrorExtensionsKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.ValidationUtils;

import io.a.v;
import io.a.w;

import retrofit2.HttpException;

/**
 * Shows the starting NPI, validates what the user submits, and resolves a valid number through
 * interactor before passing the result back and closing.
 */
public final class NpiPresenter extends DisposablePresenter<NpiView> {
    private final ProfileRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;
    private final String npiNumber;

    public NpiPresenter(final String npiNumber, final ProfileRepository interactor, final v uiScheduler, final v bgScheduler) {
        super();
        j.b(npiNumber, "npiNumber");
        j.b(interactor, "interactor");
        j.b(uiScheduler, "uiScheduler");
        j.b(bgScheduler, "bgScheduler");
        this.npiNumber = npiNumber;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Default-arguments constructor: each set bit of defaultsMask replaces the matching argument with its default
    public NpiPresenter(final String npiNumber, final ProfileRepository interactor, final v uiScheduler, final v bgScheduler, final int defaultsMask, final g marker) {
        // Bits 2, 4 and 8 map to interactor, uiScheduler and bgScheduler. npiNumber (bit 1) has no
        // default and must always be given. For example, mask 6 replaces interactor and
        // uiScheduler.
        this(npiNumber,
                (defaultsMask & 2) != 0 ? new RegistrationInteractor(null, null, null, null, null, null, 63, null) : interactor,
                (defaultsMask & 4) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (defaultsMask & 8) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    @Override
    protected void a() {
        super.a();
        c().showInitialData(this.npiNumber);
    }

    public final void submitNpi(final String npiNumber) {
        j.b(npiNumber, "npiNumber");
        // An empty string is accepted as no NPI. null is passed on and the dialog closes without
        // calling interactor.
        if (npiNumber.length() == 0) {
            c().passValidNpi((NpiUserDTO) null);
            c().dismissDialog();
        } else if (ValidationUtils.isValidNpi(npiNumber)) {
            resolveNpi(npiNumber);
        } else {
            // Invalid input keeps the dialog open and starts no request.
            c().showNpiNotValid();
        }
    }

    private final void resolveNpi(final String npiNumber) {
        // Progress is shown before subscribing. Both handlers below hide it, so every outcome ends
        // with hideProgress.
        c().showProgress();
        w result = interactor.loadSettings(npiNumber)
                .b(bgScheduler)
                .a(uiScheduler);

        // The subscription joins getDisposables() with the presenter's other subscriptions.
        io.a.i.a_2.a(io.a.i.b_2.a(result, new b_2() {
            public Object a(Object value) {
                a((Throwable) value);
                return p.a;
            }

            public final void a(Throwable it) {
                j.b(it, "it");
                c().hideProgress();
                ServiceLocator.Companion.getLogger().error(it, "Npi resolve failed due " + it.getMessage());
                // An HttpException shows the text from toErrorMessage. Any other failure shows the
                // generic IO error.
                if(it instanceof HttpException) {
                    c().showError(HttpErrorExtensionsKt.toErrorMessage((HttpException) it));
                } else {
                    c().showErrorIO();
                }
            }
        }, new b_2() {
            public Object a(Object value) {
                a((NpiUserDTO) value);
                return p.a;
            }

            public final void a(NpiUserDTO result) {
                // The order is hide progress, pass the result, then dismiss, so the view receives
                // the result before closing.
                c().hideProgress();
                c().passValidNpi(result);
                c().dismissDialog();
            }
        }), getDisposables());
    }
}
