package com.velvilor.medpage.mvp.registration;

import a.e.b.g;
import a.e.b.j;
import a.e.b.k;
import a.p;

import com.velvilor.medpage.config.RegistrationInteractor;
import com.velvilor.medpage.repository.ProfileRepository;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.utils.CommentRules;

import io.a.c_2;
import io.a.e_2;
import io.a.v;
import io.a.w;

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
    private final UserRegistration userRegistration;
    private final ProfileRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    private boolean requiresDegree;
    private boolean requiresOccupation;

    public RegistrationPresenter(UserRegistration userRegistration,
                                 ProfileRepository interactor,
                                 v uiScheduler,
                                 v bgScheduler) {
        super();
        this.userRegistration = userRegistration;
        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }

    // Bits of mask select the default interactor and schedulers
    public RegistrationPresenter(UserRegistration userRegistration,
                                 ProfileRepository interactor,
                                 v uiScheduler,
                                 v bgScheduler,
                                 int mask,
                                 g marker) {
        // Mask bit 1 is never checked, so userRegistration is always the argument passed in.
        this(userRegistration,
                (mask & 2) != 0
                        ? (ProfileRepository) new RegistrationInteractor(null, null, null,
                        null, null, null, 63, null)
                        : interactor,
                (mask & 4) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (mask & 8) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }

    @Override
    protected void a() {
        // The base call comes first, before any view method is used.
        super.a();

        // hasCountry() means a non-empty NPI number. When it is true, the name, credential and zip
        // fields are neither validated nor overwritten in submit.
        boolean hasCountry = hasCountry();

        if (hasCountry) {
            c().setDegreeName(userRegistration.getFirstName() + " " + userRegistration.getLastName() + " " + userRegistration.getCredential());
        } else {
            // Without an NPI number the country defaults here, which also sets the submit state
            // through setCountry.
            setCountry(840, "United States");
        }

        // The six flags are positional: firstName, lastName, credential, zipcode, email, password.
        // Swapping them silently shows the wrong fields.
        c().setFieldVisibility(
                hasCountry, hasCountry,
                hasCountry || !CommentRules.INSTANCE.isNoticeType(userRegistration.getProfessionId()),
                hasCountry,
                hasCountry,
                !hasCountry
        );

        c().setProgressVisibleState(false);

        // Runs last. Until it completes, requiresDegree and requiresOccupation stay false, so
        // submit does not yet demand a degree or occupation.
        loadSelections();
    }

    public final void setProgressVisible(boolean showProgress) {
        c().setProgressVisibleState(showProgress);
    }

    private boolean hasCountry() {
        // Null and empty NPI numbers are both treated as absent.
        return !(userRegistration.getNpiNumber() == null || userRegistration.getNpiNumber().isEmpty());
    }

    public final void submit(final UserRegistration inputData) {
        final boolean hasCountry = this.hasCountry();
        boolean isValid = true;

        // Old messages are cleared first. Every check below then runs without an early return, so
        // all errors show together.
        c().clearErrors();

        if (!hasCountry) {
            if (inputData.getFirstName() == null || inputData.getFirstName().length() == 0) {
                c().showFirstNameEmpty();
                isValid = false;
            }

            if (inputData.getLastName() == null || inputData.getLastName().length() == 0) {
                c().showLastNameEmpty();
                isValid = false;
            }

            // Credential is required only for profession ids that isNoticeType accepts, which
            // matches the credential visibility rule in a().
            if (CommentRules.INSTANCE.isNoticeType(userRegistration.getProfessionId())
                    && (inputData.getCredential() == null || inputData.getCredential().length() == 0)) {
                c().showOtherEmpty();
                isValid = false;
            }

            // parseInt throws on a non-numeric code. setCountry always stores String.valueOf(int),
            // so codes set there parse.
            if (userRegistration.getCountryCode() != null
                    && CommentRules.INSTANCE.isUnitedStatesCode(Integer.parseInt(userRegistration.getCountryCode()))
                    && (inputData.getZipCode() == null || inputData.getZipCode().length() == 0)) {
                c().showSpecialtyEmpty();
                isValid = false;
            }
        }

        // A non-null result is an error message for the password; null means it passed.
        CharSequence password = interactor.formatName(inputData.getPassword());
        if (password != null) {
            c().showErrorMessage(password);
            isValid = false;
        }

        if (inputData.getEmail() == null || inputData.getEmail().length() == 0) {
            c().showEmailEmpty();
            isValid = false;
        } else if (!StringKt.isValidEmail(inputData.getEmail())) {
            c().showEmailInvalid();
            isValid = false;
        }

        // Occupation and degree are read from userRegistration because the pickers write them
        // there. An id of 0 means nothing was chosen.
        if (requiresOccupation && userRegistration.getOccupationId() == 0) {
            c().showOccupationEmpty();
            isValid = false;
        }

        if (requiresDegree && userRegistration.getDegreeId() == 0) {
            c().showDegreeEmpty();
            isValid = false;
        }

        // userRegistration is changed only after every check passes, so a failed submit leaves
        // earlier values intact.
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
        c().showProgress();

        w dto = interactor.loadProfile(userRegistration)
                .b(bgScheduler)
                .a(uiScheduler);

        io.a.b.b_2 saving = io.a.i.b_2.a(dto, new LoadErrorAction(),
                new LoadSuccessAction());

        // Adding the subscription to getDisposables() ties it to this presenter's disposables.
        io.a.i.a_2.a(saving, getDisposables());
    }

    private io.a.b.b_2 loadSelections() {
        io.a.b_2 completable = io.a.b_2.a(new e_2() {
                    @Override
                    public final void a(c_2 it) {
                        j.b(it, "it");
                        // Both flags are written in this block and read later in submit and
                        // ViewUpdateAction.
                        requiresDegree = interactor.isDegreeRequired(userRegistration.getProfessionId());
                        requiresOccupation = interactor.loadSettings(userRegistration.getProfessionId());

                        // Completion must be signalled here, or ViewUpdateAction never runs.
                        it.a();
                    }
                })
                .b(bgScheduler)
                .a(uiScheduler);

        // Only a completion handler is passed; the return value is ignored by a().
        return io.a.i.a_2.a(io.a.i.b_2.a(completable, null, new ViewUpdateAction(), 1, null),
                getDisposables());
    }

    /**
     * Sets the number for the country code and the country name; whether it is a
     * US code decides the submit state of the view.
     */
    public final void setCountry(int countryId, final String countryName) {
        j.b(countryName, "countryName");

        // The id is stored as a decimal string, which submit parses back with Integer.parseInt.
        userRegistration.setCountryCode(String.valueOf(countryId));
        c().setCountryName(countryName);

        boolean isUsCode = CommentRules.INSTANCE.isUnitedStatesCode(countryId);
        c().setSubmitEnabled(isUsCode);
    }

    public final void showCountryPicker() {
        // Mask 2 replaces the 0 with -1 as the current id.
        RegistrationView.DefaultImpls.showSelectorDialog(c(), 5, 0, 2, null);
    }

    public final void showDegreePicker() {
        c().showSelectorDialog(4, userRegistration.getProfessionId());
    }

    public final void setDegree(int degreeId, String degreeName) {
        j.b(degreeName, "degreeName");

        userRegistration.setDegreeId(degreeId);
        c().showDegree(degreeName, true);
    }

    public final void showOccupationPicker() {
        c().showSelectorDialog(3, userRegistration.getProfessionId());
    }

    public final void setOccupation(int occupationId, String occupationName) {
        j.b(occupationName, "occupationName");

        userRegistration.setOccupationId(occupationId);
        c().showOccupation(occupationName, true);
    }

    private final class ViewUpdateAction extends k implements a.e.a.a_2 {

        ViewUpdateAction() {
            super(0);
        }

        public final void b() {
            // Mask 1 sends a null name, so only the required flag loaded in loadSelections is
            // applied.
            RegistrationView.DefaultImpls.showDegree(RegistrationPresenter.this.c(), (String) null, RegistrationPresenter.this.requiresDegree, 1, (Object) null);
            RegistrationView.DefaultImpls.showOccupation(RegistrationPresenter.this.c(), (String) null, RegistrationPresenter.this.requiresOccupation, 1, (Object) null);
        }

        @Override
        public Object a() {
            this.b();
            return p.a;
        }
    }

    /**
     * registration is the same userRegistration object when called from LoadSuccessAction.
     */
    private void saveAndSync(final NewUserDTO.NewUserResponseDTO createUserRequest, final UserRegistration registration) {
        c().showProgress();
        io.a.b_2 disposable = interactor.updateProfile(createUserRequest, registration)
                .b(bgScheduler)
                .a(uiScheduler);

        io.a.b.b_2 saving = io.a.i.b_2.a(disposable, new SaveErrorAction(),
                new SaveCompleteAction(registration));

        io.a.i.a_2.a(saving, getDisposables());
    }

    private final class SaveErrorAction extends k implements a.e.a.b_2 {

        SaveErrorAction() {
            super(1);
        }

        public final void a(Throwable it) {
            j.b(it, "it");

            c().hideProgress();
            c().showGenericError();
        }

        @Override
        public Object a(Object p1) {
            this.a((Throwable) p1);
            return p.a;
        }
    }

    private final class SaveCompleteAction extends k implements a.e.a.a_2 {
        private final UserRegistration registration;

        SaveCompleteAction(UserRegistration registration) {
            super(0);
            this.registration = registration;
        }

        public final void b() {
            c().hideProgress();
            // The button state follows the receive-email choice stored during submit.
            c().setButtonEnabled(registration.isReceiveEmail());
        }

        @Override
        public Object a() {
            this.b();
            return p.a;
        }
    }

    private final class LoadErrorAction extends k implements a.e.a.b_2 {

        LoadErrorAction() {
            super(1);
        }

        public final void a(Throwable it) {
            j.b(it, "it");

            c().hideProgress();
            c().showGenericError();
        }

        @Override
        public Object a(Object p1) {
            this.a((Throwable) p1);
            return p.a;
        }
    }

    private final class LoadSuccessAction extends k implements a.e.a.b_2 {

        LoadSuccessAction() {
            super(1);
        }

        public final void a(NewUserDTO response) {
            // Progress is hidden before branching; the result-1 path shows it again in
            // saveAndSync.
            c().hideProgress();

            // Only result 1 continues to saving. Result 2 shows a network error, and any other
            // value shows the generic error.
            if (response.getCreateUserRequest().getResult() == 1) {
                saveAndSync(response.getCreateUserRequest(), userRegistration);
            } else if (response.getCreateUserRequest().getResult() == 2) {
                c().showNetworkError();
            } else {
                c().showGenericError();
            }
        }

        @Override
        public Object a(Object p1) {
            this.a((NewUserDTO) p1);
            return p.a;
        }
    }
}
