/*
 * Drives the registration finish screen by deciding which fields the view shows, checking
 * submitted input, and sending the registration through a profile load followed by a profile
 * update. onFirstViewAttach sets field visibility and, when getNpiNumber() is empty, a default
 * country; it then starts a background lookup that fills requiresDegree and requiresOccupation.
 * submit checks the input, copies it into the shared userRegistration and calls loadUserData,
 * whose success handler calls saveAndSync only for result 1. Repository work runs on bgScheduler
 * and its results arrive on uiScheduler, and each subscription is added to getDisposables().
 */
package com.velvilor.medpage.mvp.registration;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.velvilor.medpage.config.RegistrationInteractor;
import com.velvilor.medpage.repository.ProfileRepository;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.utils.CommentRules;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 *
 * It will:
 * <ul>
 * <li>Load dropdown values</li>
 * <li>Set country</li>
 * <li>Submit data for new user credentials</li>
 * <li>Show spinner if network is active</li>
 * </ul>
 */
public final class RegistrationPresenter extends DisposablePresenter<RegistrationView> {
    /**
     * Shared mutable record: setCountry, setDegree, setOccupation and a passing submit write into
     * it, and loadUserData and saveAndSync send it.
     */
    private final UserRegistration userRegistration;
    /**
     * Supplies the password check (formatName), the two requirement lookups (isSelected,
     * isEnabled), loadProfile and updateProfile.
     */
    private final ProfileRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    /**
     * Both flags are false until loadSelections assigns them on bgScheduler, so a submit before
     * that skips the degree and occupation checks.
     */
    private boolean requiresDegree;
    private boolean requiresOccupation;

    public RegistrationPresenter(UserRegistration userRegistration,
                                 ProfileRepository interactor,
                                 Scheduler uiScheduler,
                                 Scheduler bgScheduler) {
        super();
        this.userRegistration = userRegistration;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Bits of mask select the default interactor and schedulers
    public RegistrationPresenter(UserRegistration userRegistration,
                                 ProfileRepository interactor,
                                 Scheduler uiScheduler,
                                 Scheduler bgScheduler,
                                 int mask,
                                 DefaultConstructorMarker marker) {
        // Example: the one-argument constructor passes mask 14 (2|4|8), so all three defaults
        // apply: a new RegistrationInteractor, the Android main thread and Schedulers.io(). Bit 1
        // is never tested, so userRegistration is always used as given.
        this(userRegistration,
                (mask & 2) != 0
                        ? (ProfileRepository) new RegistrationInteractor()
                        : interactor,
                (mask & 4) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 8) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }

    public RegistrationPresenter(UserRegistration userRegistration) {
        this(userRegistration, null, null, null, 14, null);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Computed once and used for both the name text and the visibility flags; true only when
        // getNpiNumber() is non-null and non-empty.
        boolean hasCountry = hasCountry();

        if (hasCountry) {
            // The three parts are joined with single spaces; a null part appears as the text
            // "null" through Java string concatenation.
            getViewState().setDegreeName(userRegistration.getFirstName() + " " + userRegistration.getLastName() + " " + userRegistration.getCredential());
        } else {
            // setCountry also sets the submit-enabled state from this id, so the view gets an
            // enabled state on this path too.
            setCountry(840, "United States");
        }

        // Arguments follow the view's order firstName, lastName, credential, zipcode, email,
        // password; only password takes the inverse of hasCountry, and credential also shows when
        // isNoticeType rejects the profession id.
        getViewState().setFieldVisibility(
                hasCountry, hasCountry,
                hasCountry || !CommentRules.INSTANCE.isNoticeType(userRegistration.getProfessionId()),
                hasCountry,
                hasCountry,
                !hasCountry
        );

        getViewState().setProgressVisibleState(false);

        // Runs after the view is set up, so ViewUpdateAction's later degree and occupation updates
        // land on a prepared screen.
        loadSelections();
    }

    public final void setProgressVisible(boolean showProgress) {
        getViewState().setProgressVisibleState(showProgress);
    }

    private boolean hasCountry() {
        return !(userRegistration.getNpiNumber() == null || userRegistration.getNpiNumber().isEmpty());
    }

    public final void submit(final UserRegistration inputData) {
        final boolean hasCountry = this.hasCountry();
        // isValid only ever goes from true to false and no check returns early, so every failing
        // field reports its error in the same pass.
        boolean isValid = true;

        // Errors from an earlier submit are cleared first, so only this pass's errors remain
        // visible.
        getViewState().clearErrors();

        // The name, credential and zip fields are checked, and later copied, only when there is no
        // NPI number.
        if (!hasCountry) {
            if (inputData.getFirstName() == null || inputData.getFirstName().length() == 0) {
                getViewState().showFirstNameEmpty();
                isValid = false;
            }

            if (inputData.getLastName() == null || inputData.getLastName().length() == 0) {
                getViewState().showLastNameEmpty();
                isValid = false;
            }

            // Credential is required only for profession ids that isNoticeType accepts, which
            // matches the credential visibility rule in onFirstViewAttach.
            if (CommentRules.INSTANCE.isNoticeType(userRegistration.getProfessionId())
                    && (inputData.getCredential() == null || inputData.getCredential().length() == 0)) {
                getViewState().showOtherEmpty();
                isValid = false;
            }

            // The zip check applies only when a country code is stored and isUnitedStatesCode
            // accepts it; an empty zip is reported through showSpecialtyEmpty.
            if (userRegistration.getCountryCode() != null
                    && CommentRules.INSTANCE.isUnitedStatesCode(Integer.parseInt(userRegistration.getCountryCode()))
                    && (inputData.getZipCode() == null || inputData.getZipCode().length() == 0)) {
                getViewState().showSpecialtyEmpty();
                isValid = false;
            }
        }

        // formatName returns null when the password is accepted; any non-null text is shown as the
        // error and fails the submit.
        CharSequence password = interactor.formatName(inputData.getPassword());
        if (password != null) {
            getViewState().showErrorMessage(password);
            isValid = false;
        }

        // A null or empty email gets showEmailEmpty, and only a non-empty one is checked with
        // isValidEmail, so at most one email error shows.
        if (inputData.getEmail() == null || inputData.getEmail().length() == 0) {
            getViewState().showEmailEmpty();
            isValid = false;
        } else if (!StringKt.isValidEmail(inputData.getEmail())) {
            getViewState().showEmailInvalid();
            isValid = false;
        }

        // Occupation and degree come from userRegistration, filled by setOccupation and setDegree,
        // not from inputData; an id of 0 counts as nothing chosen.
        if (requiresOccupation && userRegistration.getOccupationId() == 0) {
            getViewState().showOccupationEmpty();
            isValid = false;
        }

        if (requiresDegree && userRegistration.getDegreeId() == 0) {
            getViewState().showDegreeEmpty();
            isValid = false;
        }

        // Nothing is written into userRegistration unless every check passed, so a failed submit
        // leaves the stored record as it was.
        if (isValid) {
            if (!hasCountry) {
                userRegistration.setFirstName(inputData.getFirstName());
                userRegistration.setLastName(inputData.getLastName());
                userRegistration.setCredential(inputData.getCredential());
                userRegistration.setZipCode(inputData.getZipCode());
            }

            userRegistration.setPassword(inputData.getPassword());
            userRegistration.setEmail(inputData.getEmail());
            userRegistration.setReceiveEmail(inputData.isReceiveEmail());

            loadUserData();
        }
    }

    private void loadUserData() {
        // Progress is shown before subscribing; LoadErrorAction and LoadSuccessAction both hide it
        // again.
        getViewState().showProgress();

        // loadProfile runs on bgScheduler and its result is delivered on uiScheduler, so the
        // handlers can touch the view.
        Single dto = interactor.loadProfile(userRegistration)
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        // subscribeBy takes the error handler first and the success handler second.
        io.reactivex.disposables.Disposable saving = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(dto, new LoadErrorAction(),
                new LoadSuccessAction());

        io.reactivex.rxkotlin.DisposableKt.addTo(saving, getDisposables());
    }

    /**
     * Wraps the two requirement lookups in a Completable so they run on bgScheduler, then lets
     * ViewUpdateAction push the flags to the view on uiScheduler. An exception from either lookup
     * goes to RxStubs.ON_ERROR, and ViewUpdateAction does not run.
     */
    private io.reactivex.disposables.Disposable loadSelections() {
        io.reactivex.Completable completable = io.reactivex.Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public final void subscribe(CompletableEmitter it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // The fields are written on the background thread before onComplete, and
                        // the completion handler reads them on uiScheduler.
                        requiresDegree = interactor.isSelected(userRegistration.getProfessionId());
                        requiresOccupation = interactor.isEnabled(userRegistration.getProfessionId());

                        it.onComplete();
                    }
                })
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        // Only a completion handler is passed; the return value is ignored by onFirstViewAttach.
        return io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(completable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, new ViewUpdateAction()),
                getDisposables());
    }

    /**
     * Sets the number for the country code and the country name; whether it is a
     * US code decides the submit state of the view.
     */
    public final void setCountry(int countryId, final String countryName) {
        Intrinsics.checkParameterIsNotNull(countryName, "countryName");

        // Stored as text; for example 840 becomes "840", which submit turns back into 840 with
        // Integer.parseInt.
        userRegistration.setCountryCode(String.valueOf(countryId));
        getViewState().setCountryName(countryName);

        boolean isUsCode = CommentRules.INSTANCE.isUnitedStatesCode(countryId);
        // Every country change recomputes this state from isUnitedStatesCode for the new id.
        getViewState().setSubmitEnabled(isUsCode);
    }

    public final void showCountryPicker() {
        // Calls the default-argument helper with mask 2, so selector type 5 opens with currentId
        // -1 instead of the 0 passed here.
        RegistrationView.DefaultImpls.showSelectorDialog(getViewState(), 5, 0, 2, null);
    }

    public final void showDegreePicker() {
        // The profession id is passed as currentId, not the stored degree id; selector 3 for
        // occupation does the same.
        getViewState().showSelectorDialog(4, userRegistration.getProfessionId());
    }

    public final void setDegree(int degreeId, String degreeName) {
        Intrinsics.checkParameterIsNotNull(degreeName, "degreeName");

        // A non-zero id stored here passes submit's degree check when requiresDegree is true;
        // setOccupation works the same way for the occupation check.
        userRegistration.setDegreeId(degreeId);
        getViewState().showDegree(degreeName, true);
    }

    public final void showOccupationPicker() {
        getViewState().showSelectorDialog(3, userRegistration.getProfessionId());
    }

    public final void setOccupation(int occupationId, String occupationName) {
        Intrinsics.checkParameterIsNotNull(occupationName, "occupationName");

        userRegistration.setOccupationId(occupationId);
        getViewState().showOccupation(occupationName, true);
    }

    /**
     * Completion handler of loadSelections: mask 1 sends a null name, and the required flag comes
     * from the fields set in the background.
     */
    private final class ViewUpdateAction extends Lambda implements kotlin.jvm.functions.Function0 {

        ViewUpdateAction() {
            super(0);
        }

        public final void b() {
            RegistrationView.DefaultImpls.showDegree(RegistrationPresenter.this.getViewState(), (String) null, RegistrationPresenter.this.requiresDegree, 1, (Object) null);
            RegistrationView.DefaultImpls.showOccupation(RegistrationPresenter.this.getViewState(), (String) null, RegistrationPresenter.this.requiresOccupation, 1, (Object) null);
        }

        @Override
        public Object invoke() {
            // Entry point for the Kotlin Function0 call; it runs b() and returns Unit as that
            // interface requires.
            this.b();
            return Unit.INSTANCE;
        }
    }

    /**
     * Reached only from LoadSuccessAction on result 1; that handler has just hidden progress, so
     * it is shown again here before updateProfile runs with the response and the registration.
     */
    private void saveAndSync(final NewUserDTO.NewUserResponseDTO createUserRequest, final UserRegistration registration) {
        getViewState().showProgress();
        io.reactivex.Completable disposable = interactor.updateProfile(createUserRequest, registration)
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        io.reactivex.disposables.Disposable saving = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(disposable, new SaveErrorAction(),
                new SaveCompleteAction(registration));

        io.reactivex.rxkotlin.DisposableKt.addTo(saving, getDisposables());
    }

    /**
     * Error path of updateProfile; it reacts the same way as LoadErrorAction.
     */
    private final class SaveErrorAction extends Lambda implements kotlin.jvm.functions.Function1 {

        SaveErrorAction() {
            super(1);
        }

        public final void invoke(Throwable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            getViewState().hideProgress();
            getViewState().showGenericError();
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke((Throwable) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Keeps the registration passed to saveAndSync; on completion it hides progress and enables
     * the button only if isReceiveEmail() is true.
     */
    private final class SaveCompleteAction extends Lambda implements kotlin.jvm.functions.Function0 {
        private final UserRegistration registration;

        SaveCompleteAction(UserRegistration registration) {
            super(0);
            this.registration = registration;
        }

        public final void b() {
            getViewState().hideProgress();
            getViewState().setButtonEnabled(registration.isReceiveEmail());
        }

        @Override
        public Object invoke() {
            this.b();
            return Unit.INSTANCE;
        }
    }

    private final class LoadErrorAction extends Lambda implements kotlin.jvm.functions.Function1 {

        LoadErrorAction() {
            super(1);
        }

        public final void invoke(Throwable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            getViewState().hideProgress();
            getViewState().showGenericError();
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke((Throwable) p1);
            return Unit.INSTANCE;
        }
    }

    private final class LoadSuccessAction extends Lambda implements kotlin.jvm.functions.Function1 {

        LoadSuccessAction() {
            super(1);
        }

        public final void invoke(NewUserDTO response) {
            getViewState().hideProgress();

            // Progress is already hidden for every branch. Result 1 continues to saveAndSync with
            // the same userRegistration, 2 shows the network error, and any other value, such as 0
            // or 3, shows the generic error.
            if (response.getCreateUserRequest().getResult() == 1) {
                saveAndSync(response.getCreateUserRequest(), userRegistration);
            } else if (response.getCreateUserRequest().getResult() == 2) {
                getViewState().showNetworkError();
            } else {
                getViewState().showGenericError();
            }
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke((NewUserDTO) p1);
            return Unit.INSTANCE;
        }
    }
}
