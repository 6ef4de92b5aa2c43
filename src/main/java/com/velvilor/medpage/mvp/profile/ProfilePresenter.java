package com.velvilor.medpage.mvp.profile;

import a.e.b.g;
import a.i_2;
import a.p;

import com.velvilor.medpage.config.UserProfileInteractor;
import com.velvilor.medpage.repository.ArticleRepository;
import com.velvilor.medpage.datamodel.UserProfile;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.utils.CommentRules;

import io.a.n;
import io.a.v;

public final class ProfilePresenter extends DisposablePresenter<ProfileMvpView> {
    private final ArticleRepository interactor;
    private final v uiScheduler;
    private final v bgScheduler;

    @Override
    protected void a() {
        super.a();

        // clearArticles runs before observeArticle is subscribed.
        interactor.clearArticles();
        // Subscribed on bgScheduler and observed on uiScheduler, so the consumer below updates the
        // view on the ui side.
        n<UserProfile> profileObservable = interactor.observeArticle()
                .subscribeOn(bgScheduler)
                .observeOn(uiScheduler);

        a.e.a.b_2<UserProfile, p> profileConsumer = new a.e.a.b_2<UserProfile, p>() {
           @Override
           public p a(UserProfile profile) {
               c().showNameFields(profile.getFirstName(), profile.getLastName(), profile.getEmail());
               c().showCredentialField(profile.getCredential(), profile.getCredentialVisible());
               c().showContactFields(profile.getCountryName(), profile.getZipCode(), profile.getZipCodeVisibility());
               c().showTitle(profile.getProfessionName());
               ProfileMvpView view = c();
               String speciality = profile.getSpecialityName();
               // A null speciality is passed as "", so the view never receives null here.
               view.showTitleWithFlag(speciality == null ? "" : speciality, CommentRules.INSTANCE.isAllowedCode(profile.getProfessionId()));
               // Ids of -1 or below hide these fields. Id 0 still counts as shown, although
               // validation later rejects 0.
               c().showFieldVisibility(profile.getOccupationName(), profile.getOccupationId() > -1);
               c().showFieldState(profile.getDegreeName(), profile.getDegreeId() > -1);
               return p.a;
           }
        };

        io.a.i.a_2.a(io.a.i.b_2.a(profileObservable, null, null, profileConsumer, 3, null), getDisposables());
    }

    /**
     * Saves without any checks; validateAndSaveProfile is the checked path.
     */
    public final void saveProfileDetails(String first, String last, String cred, String zip) {
        a.e.b.j.b(first, "first");
        a.e.b.j.b(last, "last");
        a.e.b.j.b(cred, "cred");
        a.e.b.j.b(zip, "zip");
        interactor.saveArticle(first, last, cred, zip);
    }

    /**
     * Field values 1 to 5 select the tag operation, and any other value does nothing. The Integer
     * is unboxed, so a null id throws NullPointerException.
     */
    public final void updateField(i_2<Integer, String> item, int field) {
        a.e.b.j.b(item, "item");
        switch (field) {
            case 1: {
                interactor.removeArticleTag(item.a().intValue(), item.b());
                return;
            }
            case 2:
                interactor.updateArticleTag(item.a().intValue(), item.b());
                return;
            case 3:
                interactor.deleteArticleTag(item.a().intValue(), item.b());
                return;
            case 4:
                interactor.archiveArticleTag(item.a().intValue(), item.b());
                return;
            case 5:
                interactor.saveArticleTag(item.a().intValue(), item.b());
                return;
            default:
                return;
        }
    }

    public final void validateAndSaveProfile(String first, String last, String cred, String zip) {
        a.e.b.j.b(first, "first");
        a.e.b.j.b(last, "last");
        a.e.b.j.b(cred, "cred");
        a.e.b.j.b(zip, "zip");
        // The stored profile decides whether credential and zip are required.
        final UserProfile profile = interactor.getArticle();
        boolean validated = true;
        // Errors are cleared first, so only this run's errors stay visible.
        c().clearErrors();

        // Only empty strings fail here; whitespace-only values pass.
        if (first.length() == 0) {
            validated = false;
            c().showFirstNameError();
        }
        if (last.length() == 0) {
            validated = false;
            c().showLastNameError();
        }
        if (profile.getCredentialVisible() && cred.length() == 0) {
            validated = false;
            c().showCredentialError();
        }
        // Zip is checked only when its field is visible, and StringKt.isZipCode decides the
        // format.
        if (profile.getZipCodeVisibility()) {
            boolean isZipLengthValid = StringKt.isZipCode(zip);
            if (!isZipLengthValid) {
                validated = false;
                c().showZipError();
            }
        }
        // Without a speciality nothing is saved
        if ((profile.getSpecialityName() == null) || (profile.getSpecialityName().length() == 0)) {
            validated = false;
            c().showEnabledState(CommentRules.INSTANCE.isAllowedCode(profile.getProfessionId()));
        } else if (profile.getOccupationId() == 0) {
            // Special handling for occupation and degree
            validated = false;
            c().showMissingValueError();
        } else if (profile.getDegreeId() == 0) {
            validated = false;
            c().showMissingSelectionError();
        } else if (!validated) {
            c().showValidationError();
        }

        // Store the fields, then post the profile
        if (validated) {
            // saveArticle has already run whatever loadArticleRecords does afterwards.
            interactor.saveArticle(first, last, cred, zip);
            io.a.b_2 observable = interactor.loadArticleRecords().b(bgScheduler)
                    .a(uiScheduler);
            a.e.a.a_2 onStart = new a.e.a.a_2() {
                @Override
                public Object a() {
                    // showSaveSuccess is the only view call made from this subscription.
                    c().showSaveSuccess();
                    return p.a;
                }
            };
            io.a.i.a_2.a(io.a.i.b_2.a(observable, null, onStart, 1, null), getDisposables());
        }
    }

    public final void showSaving() {
        c().showSaving();
    }

    public final void showPrimarySelector() {
        // Mask 2 makes the helper replace the 0 with -1, so this opens selection 1 with parent -1.
        ProfileMvpView.ProfileMvpViewDefaults.showSelectorDialog(c(), 1, 0, 2, null);
    }

    public final void showSecondarySelector() {
        // Same as above for selection 5: the parent becomes -1.
        ProfileMvpView.ProfileMvpViewDefaults.showSelectorDialog(c(), 5, 0, 2, null);
    }

    public final void showSelectorType2() {
        // Selections 2, 3 and 4 use the stored profession id as their parent.
        c().showSelectorDialog(2, interactor.getArticle().getProfessionId());
    }

    public final void showSelectorType4() {
        c().showSelectorDialog(4, interactor.getArticle().getProfessionId());
    }

    public final void showSelectorType3() {
        c().showSelectorDialog(3, interactor.getArticle().getProfessionId());
    }

    // Replaces the arguments flagged in mask with their defaults
    public ProfilePresenter(ArticleRepository interactor, v uiScheduler, v bgScheduler, int mask, g marker) {
        // Mask bits pick defaults: 1 the repository, 2 the ui scheduler, 4 the background
        // scheduler. For example, 7 replaces all three, and marker is never read.
        this((mask & 1) != 0 ? (ArticleRepository) new UserProfileInteractor(null, null, null, 7, null) : interactor,
                (mask & 2) != 0 ? io.a.a.b.a_2.a() : uiScheduler,
                (mask & 4) != 0 ? io.a.j.a_2.b() : bgScheduler);
    }


    public ProfilePresenter(ArticleRepository interactor, v uiScheduler, v bgScheduler) {
        a.e.b.j.b(interactor, "interactor");
        a.e.b.j.b(uiScheduler, "uiScheduler");
        a.e.b.j.b(bgScheduler, "bgScheduler");

        this.interactor = interactor;
        this.uiScheduler = uiScheduler;
        this.bgScheduler = bgScheduler;
    }


    /**
     * Mask 7 defaults every argument, so the nulls are never used.
     */
    public ProfilePresenter() {
        this(null, null, null, 7, null);
    }
}
