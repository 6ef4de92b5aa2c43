/*
 * Presents and saves the user's profile through ArticleRepository. On first attach it clears the
 * repository's article state, then subscribes to observeArticle and, for every UserProfile
 * emitted, pushes names, credential, contact, titles and selection fields to the view.
 * validateAndSaveProfile checks the form against the repository's current profile and reports
 * errors. Only when every check passes does it store the fields and run loadArticleRecords,
 * showing success when that completes. Selection changes arrive through updateField as numeric
 * codes, and the selector methods open dialogs with a selection type and a parent id.
 */
package com.velvilor.medpage.mvp.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Pair;
import kotlin.Unit;

import com.velvilor.medpage.config.UserProfileInteractor;
import com.velvilor.medpage.repository.ArticleRepository;
import com.velvilor.medpage.datamodel.UserProfile;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.CommentRules;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

public final class ProfilePresenter extends DisposablePresenter<ProfileMvpView> {
    private final ArticleRepository interactor;
    private final Scheduler uiScheduler;
    private final Scheduler bgScheduler;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // This returns before observeArticle is subscribed.
        interactor.clearArticles();
        Observable<UserProfile> profileObservable = interactor.observeArticle()
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        kotlin.jvm.functions.Function1<UserProfile, Unit> profileConsumer = new kotlin.jvm.functions.Function1<UserProfile, Unit>() {
           @Override
           public Unit invoke(UserProfile profile) {
               getViewState().showNameFields(profile.getFirstName(), profile.getLastName(), profile.getEmail());
               getViewState().showCredentialField(profile.getCredential(), profile.getCredentialVisible());
               getViewState().showContactFields(profile.getCountryName(), profile.getZipCode(), profile.getZipCodeVisibility());
               getViewState().showTitle(profile.getProfessionName());
               ProfileMvpView view = getViewState();
               String speciality = profile.getSpecialityName();
               // A missing speciality name is shown as an empty string; the flag depends on
               // whether the profession id is an allowed comment code.
               view.showTitleWithFlag(speciality == null ? "" : speciality, CommentRules.INSTANCE.isAllowedCode(profile.getProfessionId()));
               // An id of -1 or lower hides the field and 0 or above shows it; for example,
               // occupationId -1 gives visible false.
               getViewState().showFieldVisibility(profile.getOccupationName(), profile.getOccupationId() > -1);
               getViewState().showFieldState(profile.getDegreeName(), profile.getDegreeId() > -1);
               return Unit.INSTANCE;
           }
        };

        // The consumer runs on the UI scheduler for each profile emitted, until the source
        // completes; errors and completion go to the shared stubs.
        io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(profileObservable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, com.velvilor.medpage.extensions.RxStubs.ON_COMPLETE, profileConsumer), getDisposables());
    }

    public final void saveProfileDetails(String first, String last, String cred, String zip) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(first, "first");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(last, "last");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(cred, "cred");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(zip, "zip");
        // Stores the fields directly, with no validation and no record load;
        // validateAndSaveProfile is the path that checks first.
        interactor.saveArticle(first, last, cred, zip);
    }

    public final void updateField(Pair<Integer, String> item, int field) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        // Each code from 1 to 5 picks a different tag call with the pair's id and text, and any
        // other code does nothing. Example: field 2 with (7, "x") calls updateArticleTag(7, "x").
        switch (field) {
            case 1: {
                interactor.removeArticleTag(item.getFirst().intValue(), item.getSecond());
                return;
            }
            case 2:
                interactor.updateArticleTag(item.getFirst().intValue(), item.getSecond());
                return;
            case 3:
                interactor.deleteArticleTag(item.getFirst().intValue(), item.getSecond());
                return;
            case 4:
                interactor.archiveArticleTag(item.getFirst().intValue(), item.getSecond());
                return;
            case 5:
                interactor.saveArticleTag(item.getFirst().intValue(), item.getSecond());
                return;
            default:
                return;
        }
    }

    public final void validateAndSaveProfile(String first, String last, String cred, String zip) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(first, "first");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(last, "last");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(cred, "cred");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(zip, "zip");
        // The repository's current profile decides whether the optional credential and zip fields
        // are required.
        final UserProfile profile = interactor.getArticle();
        boolean validated = true;
        // Errors from an earlier attempt are cleared first, so only this call's errors stay shown.
        getViewState().clearErrors();

        // The field checks are independent and none returns early, so several field errors can
        // show at once.
        if (first.length() == 0) {
            validated = false;
            getViewState().showFirstNameError();
        }
        if (last.length() == 0) {
            validated = false;
            getViewState().showLastNameError();
        }
        if (profile.getCredentialVisible() && cred.length() == 0) {
            validated = false;
            getViewState().showCredentialError();
        }
        if (profile.getZipCodeVisibility()) {
            boolean isZipLengthValid = StringKt.isZipCode(zip);
            if (!isZipLengthValid) {
                validated = false;
                getViewState().showZipError();
            }
        }
        // Without a speciality nothing is saved
        if ((profile.getSpecialityName() == null) || (profile.getSpecialityName().length() == 0)) {
            // At most one branch of this chain runs, checked in the order speciality, occupation,
            // degree, then the general error. Example: an empty first name with speciality,
            // occupation 3 and degree 2 set shows the first-name error and then the validation
            // error. The same input with no speciality shows the first-name error and the enabled
            // state instead.
            validated = false;
            getViewState().showEnabledState(CommentRules.INSTANCE.isAllowedCode(profile.getProfessionId()));
        } else if (profile.getOccupationId() == 0) {
            // Special handling for occupation and degree
            validated = false;
            // Only an id of exactly 0 counts as missing here; -1 passes this check.
            getViewState().showMissingValueError();
        } else if (profile.getDegreeId() == 0) {
            validated = false;
            getViewState().showMissingSelectionError();
        } else if (!validated) {
            getViewState().showValidationError();
        }

        // Store the fields, then post the profile
        if (validated) {
            // The fields are stored synchronously, so the load starts only after the save call has
            // returned.
            interactor.saveArticle(first, last, cred, zip);
            io.reactivex.Completable observable = interactor.loadArticleRecords().subscribeOn(bgScheduler)
                    .observeOn(uiScheduler);
            kotlin.jvm.functions.Function0 onStart = new kotlin.jvm.functions.Function0() {
                @Override
                public Object invoke() {
                    getViewState().showSaveSuccess();
                    return Unit.INSTANCE;
                }
            };
            // The callback runs only on successful completion, on the UI scheduler; a failed load
            // goes to ON_ERROR and no success is shown.
            io.reactivex.rxkotlin.DisposableKt.addTo(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(observable, com.velvilor.medpage.extensions.RxStubs.ON_ERROR, onStart), getDisposables());
        }
    }

    public final void navigateToLogin() {
        getViewState().navigateToLogin();
    }

    public final void showPrimarySelector() {
        // Mask 2 replaces the 0 passed here with -1, so the dialog opens as type 1 with parent -1;
        // showSecondarySelector does the same for type 5.
        ProfileMvpView.ProfileMvpViewDefaults.showSelectorDialog(getViewState(), 1, 0, 2, null);
    }

    public final void showSecondarySelector() {
        ProfileMvpView.ProfileMvpViewDefaults.showSelectorDialog(getViewState(), 5, 0, 2, null);
    }

    public final void showSelectorType2() {
        // Types 2, 3 and 4 use the current profile's profession id as the parent id.
        getViewState().showSelectorDialog(2, interactor.getArticle().getProfessionId());
    }

    public final void showSelectorType4() {
        getViewState().showSelectorDialog(4, interactor.getArticle().getProfessionId());
    }

    public final void showSelectorType3() {
        getViewState().showSelectorDialog(3, interactor.getArticle().getProfessionId());
    }

    // Replaces the arguments flagged in mask with their defaults
    public ProfilePresenter(ArticleRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler, int mask, DefaultConstructorMarker marker) {
        // Mask 7 from the no-argument constructor gives a new UserProfileInteractor, the Android
        // main thread and the io scheduler.
        this((mask & 1) != 0 ? (ArticleRepository) new UserProfileInteractor() : interactor,
                (mask & 2) != 0 ? io.reactivex.android.schedulers.AndroidSchedulers.mainThread() : uiScheduler,
                (mask & 4) != 0 ? io.reactivex.schedulers.Schedulers.io() : bgScheduler);
    }


    public ProfilePresenter(ArticleRepository interactor, Scheduler uiScheduler, Scheduler bgScheduler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");

        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }


    public ProfilePresenter() {
        this(null, null, null, 7, null);
    }
}
