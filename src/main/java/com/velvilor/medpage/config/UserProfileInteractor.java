/*
 * Holds an editable copy of the signed-in user's profile and publishes each change to subscribers.
 * clearArticles rebuilds the profile from preferences and repository titles. The other methods
 * dereference userModel, so clearArticles must run first. Each setter-style method changes one
 * group of fields, returns early when the id or values are unchanged, and re-emits the same
 * mutated object. loadArticleRecords writes the edited profile back to preferences and notifies
 * the app.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.ArticleRepository;
import com.velvilor.medpage.datamodel.UserProfile;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.CommentRules;
import com.velvilor.medpage.utils.DateTimeUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.Objects;

import kotlin.text.StringsKt;

public final class UserProfileInteractor implements ArticleRepository {
    
    private final App app;
    private final AppPreferences prefs;
    private final ProfessionRepository repo;
    /**
     * Every emission is the same UserProfile instance, so subscribers see its current state rather
     * than a snapshot.
     */
    private final Subject<UserProfile> userModelSubject;
    private UserProfile userModel;

    public UserProfileInteractor() {
        // 7 sets bits 1, 2 and 4, so all three dependencies take their defaults.
        this(null, null, null, 7);
    }

    public UserProfileInteractor(App app, AppPreferences prefs, ProfessionRepository repo) {
        this.app = app;
        this.prefs = prefs;
        this.repo = repo;
        // An unbounded ReplaySubject keeps every emission and replays all of them to each new
        // subscriber.
        userModelSubject = ReplaySubject.create();
    }

    // Each set bit in defaults replaces the matching argument with its default instance.
    private UserProfileInteractor(App app, AppPreferences prefs, ProfessionRepository repo, int defaults) {
        this((defaults & 1) != 0 ? ServiceLocator.getApp() : app,
                (defaults & 2) != 0 ? ServiceLocator.getPreferences() : prefs,
                (defaults & 4) != 0 ? new ProfessionRepository() : repo);
    }

    @Override
    public Subject<UserProfile> observeArticle() {
        return userModelSubject;
    }

    @Override
    public void saveArticleTag(int id, String name) {
        UserProfile userModelLocal = userModel;
        // A new country resets the zip code to empty. The zip field is shown only when
        // CommentRules treats the new id as the United States code.
        if (userModelLocal.getCountryId() == id) {
            return;
        }

        userModelLocal.setCountryId(id);
        userModelLocal.setCountryName(name);
        userModelLocal.setZipCode("");
        userModelLocal.setZipCodeVisibility(CommentRules.INSTANCE.isUnitedStatesCode(id));

        observeArticle().onNext(userModelLocal);
    }

    @Override
    public void saveArticle(String firstName, String lastName, String credential, String zipCode) {
        UserProfile profile = userModel;
        // Nothing is emitted when all four text fields match the current ones; Objects.equals
        // treats two nulls as equal.
        if (Objects.equals(profile.getFirstName(), firstName) && Objects.equals(profile.getLastName(), lastName) &&
                Objects.equals(profile.getCredential(), credential) && Objects.equals(profile.getZipCode(), zipCode)) {
            return;
        }

        Subject<UserProfile> observer = observeArticle();

        profile.setFirstName(firstName);
        profile.setLastName(lastName);
        profile.setCredential(credential);
        profile.setZipCode(zipCode);

        observer.onNext(profile);
    }

    @Override
    public void clearArticles() {
        int countryId = prefs.getCountryId();
        String storedCountryName = repo.getCountryName(countryId);
        // A missing country title becomes an empty string, but a missing profession title throws
        // NullPointerException.
        String countryName = storedCountryName != null ? storedCountryName : "";
        int professionId = prefs.getProfessionId();
        String professionName = repo.getProfessionTitle(professionId);
        if (professionName == null) {
            throw new NullPointerException();
        }

        String specialtyName = repo.getSpecialtyTitle(prefs.getSpecialtyId());
        // Degree and occupation ids are stored as strings, and unparsable text becomes -1. Titles
        // are fetched only for positive ids, so "0" yields id 0 with no title.
        Integer storedDegreeId = StringsKt.toIntOrNull(prefs.getDegree());
        int degreeId = storedDegreeId != null ? storedDegreeId.intValue() : -1;
        String degreeName;
        if (degreeId > 0) {
            degreeName = repo.getDegreeTitle(degreeId);
        } else {
            degreeName = null;
        }

        Integer storedOccupationId = StringsKt.toIntOrNull(prefs.getOccupation());
        int occupationId = storedOccupationId != null ? storedOccupationId.intValue() : -1;
        String occupationName;
        if (occupationId > 0) {
            occupationName = repo.getOccupationTitle(occupationId);
        } else {
            occupationName = null;
        }

        boolean noticeType = CommentRules.INSTANCE.isNoticeType(professionId);
        boolean unitedStates = CommentRules.INSTANCE.isUnitedStatesCode(countryId);
        // An id whose title is null is recorded as -1, so the stored "0" from the example also
        // ends up as -1.
        this.userModel = new UserProfile(prefs.getUserFirstName(), prefs.getUserLastName(), prefs.getUserEmail(), prefs.getCredential(), noticeType, prefs.getZipCode(), unitedStates, countryId, countryName, professionId, professionName, prefs.getSpecialtyId(), specialtyName, occupationName == null ? -1 : occupationId, occupationName, degreeName == null ? -1 : degreeId, degreeName);
        Subject<UserProfile> observer = observeArticle();
        observer.onNext(userModel);
    }

    @Override
    public void removeArticleTag(int id, String name) {
        UserProfile profile = userModel;
        if (profile.getProfessionId() == id) {
            return;
        }

        profile.setProfessionId(id);
        profile.setProfessionName(name);
        // A new profession clears the specialty. Occupation and degree each become 0 when the
        // repository reports the profession has them, and -1 otherwise.
        profile.setSpecialityId(0);
        profile.setSpecialityName("");
        profile.setOccupationId(this.repo.hasOccupations(id) ? 0 : -1);
        profile.setOccupationName("");
        profile.setDegreeId(this.repo.hasDegrees(id) ? 0 : -1);
        profile.setDegreeName("");
        Subject<UserProfile> observer = this.observeArticle();
        observer.onNext(profile);
    }

    @Override
    public Completable loadArticleRecords() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // The default channel Integer is unboxed below, so a specialty with no match
                // throws and the Completable terminates with an error.
                Integer defaultChannel = repo.findSpecialtyId(userModel.getSpecialityId());
                String professionCode = repo.getProfessionAd(userModel.getProfessionId());
                String specialtyCode = repo.getSpecialtyAd(userModel.getSpecialityId());
                // The country code is saved as the decimal form of the country id (44 becomes
                // "44"). The default channel expiry is set from the current time plus sixty hours.
                prefs.edit()
                        .setUserFirstName(userModel.getFirstName())
                        .setUserLastName(userModel.getLastName())
                        .setCredential(userModel.getCredential())
                        .setOccupation(String.valueOf(userModel.getOccupationId()))
                        .setDegree(String.valueOf(userModel.getDegreeId()))
                        .setSpecialtyId(userModel.getSpecialityId())
                        .setProfessionId(userModel.getProfessionId())
                        .setSpecAd(specialtyCode)
                        .setProfAd(professionCode)
                        .setCountryId(userModel.getCountryId())
                        .setCountryCode(String.valueOf(userModel.getCountryId()))
                        .setZipCode(userModel.getZipCode())
                        .setDefaultChannelId(defaultChannel.intValue())
                        .setDefaultChannelExpiry(DateTimeUtils.sixtyHoursFromNow())
                        .apply();
                // The app is notified only after apply(), immediately before completion is
                // signalled.
                app.onProfileSaved();
                emitter.onComplete();
            }
        });
    }

    @Override
    public void updateArticleTag(int id, String name) {
        UserProfile profile = userModel;
        // A specialty change touches only its id and name; occupation and degree keep their
        // values.
        if (profile.getSpecialityId() == id) {
            return;
        }

        profile.setSpecialityId(id);
        profile.setSpecialityName(name);
        Subject<UserProfile> observer = this.observeArticle();
        observer.onNext(profile);
    }

    @Override
    public UserProfile getArticle() {
        // Returns the live object, so a caller's changes also appear in later emissions.
        return userModel;
    }

    @Override
    public void deleteArticleTag(int id, String name) {
        UserProfile profile = userModel;
        // Same guard as the other setters: an unchanged degree id emits nothing.
        if (profile.getDegreeId() == id) {
            return;
        }

        profile.setDegreeId(id);
        profile.setDegreeName(name);
        Subject<UserProfile> observer = this.observeArticle();
        observer.onNext(profile);
    }

    @Override
    public void archiveArticleTag(int id, String name) {
        UserProfile profile = userModel;
        // An unchanged occupation id emits nothing; otherwise only the occupation id and name
        // change.
        if (profile.getOccupationId() == id) {
            return;
        }

        profile.setOccupationId(id);
        profile.setOccupationName(name);
        Subject<UserProfile> observer = this.observeArticle();
        observer.onNext(profile);
    }
}
