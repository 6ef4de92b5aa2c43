/*
 * Handles the account session: password-reset requests, profile login through the API, and the
 * local sign-in that stores credentials and loads a notification flag to confirm them.
 * registerAccount cancels scheduled jobs, wipes the previous user's local data and preferences,
 * writes the new credentials, and keeps them only if loading the flag succeeds. Dependencies come
 * from the constructor or, through the mask constructor, from ServiceLocator and new store
 * instances.
 */
package com.velvilor.medpage.config;

import android.os.Build;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.SignInResponseDTO;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.LoginRepository;
import com.velvilor.medpage.repository.NotificationFlagRepository;
import com.velvilor.medpage.result.Result;
import com.velvilor.medpage.provider.AlertDataStore;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.SavedTransactionDao;
import com.velvilor.medpage.data.source.PlaylistStore;
import com.velvilor.medpage.data.source.SyncListener;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.MptJobService;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInInteractor implements LoginRepository {

   private final App app;
   private final AppPreferences prefs;
   private final ApiInterface api;
   private final NotificationFlagRepository appConfigInteractor;
   private final ItemListStore itemsListRepo;
   private final PlaylistStore trackerRepo;
   private final SyncListener alertsRepo;
   private final SavedTransactionDao savedRepo;

   public SignInInteractor() {
      // Mask 255 sets all eight bits, so every dependency takes its default.
      this(null, null, null, null, null, null, null, null, 255, null);
   }

   public SignInInteractor(App app, AppPreferences prefs, ApiInterface api, NotificationFlagRepository appConfigInteractor,
                           ItemListStore itemsListRepo, PlaylistStore trackerRepo,
                            SyncListener alertsRepo, SavedTransactionDao savedRepo) {
      super();
      this.app = app;
      this.prefs = prefs;
      this.api = api;
      this.appConfigInteractor = appConfigInteractor;
      this.itemsListRepo = itemsListRepo;
      this.trackerRepo = trackerRepo;
      this.alertsRepo = alertsRepo;
      this.savedRepo = savedRepo;
   }
   public SignInInteractor(App app, AppPreferences prefs, ApiInterface api, NotificationFlagRepository appConfigInteractor,
         ItemListStore itemsListRepo, PlaylistStore trackerRepo, SyncListener alertsRepo,
                           SavedTransactionDao savedRepo, int mask, DefaultConstructorMarker defaults) {
      // Bits 1 to 128 in turn replace the app, preferences, API, notification-flag source, item
      // list store, tracker store, alerts listener and saved-transaction DAO.
      this((mask & 1) != 0 ? ServiceLocator.getApp() : app,
            (mask & 2) != 0 ? ServiceLocator.getPreferences() : prefs,
              (mask & 4) != 0 ? ServiceLocator.getApi() : api,
            (mask & 8) != 0 ? new ConfigRepository(null,null,null,null,null,31,null) : appConfigInteractor,
              (mask & 16) != 0 ? new ItemListStore() : itemsListRepo,
              (mask & 32) != 0 ? new CmeTrackerStore() : trackerRepo,
            (mask & 64) != 0 ? new AlertDataStore() : alertsRepo,
            (mask & 128) != 0 ? new SavedTransactionDao() : savedRepo);
   }

   /**
    * Resets the signed-in user's local state: it marks items unread, deletes survey and quiz
    * items, clears the tracker, saved transactions and app user data, and removes the items of
    * channel 70003.
    */
   private final void clearLocalData() {
      itemsListRepo.markAllUnread();
      itemsListRepo.deleteSurveyItems();
      itemsListRepo.deleteQuizItems();
      trackerRepo.clear();
      alertsRepo.onSyncFinished();
      savedRepo.clearTransactions();
      app.clearUserData();
      itemsListRepo.deleteChannelItems(70003);
   }

   @Override
   public final Completable requestLogin(final String email) {
      // Sends the email to the API's password-reset call; despite the method's name, no login
      // happens here.
      return api.requestPasswordReset(email);
   }

   @Override
   public final Completable registerAccount(final String userID, final String email, final String pass) {
      Completable completable = Completable.create(new CompletableOnSubscribe() {
          @Override
         public final void subscribe(CompletableEmitter it) {
            // On API level 21 and above, all scheduled jobs are cancelled before the account
            // changes.
            if (Build.VERSION.SDK_INT >= 21) {
                MptJobService.SchedulerHelper.cancelAll2();
            }
            // Local data is wiped only if a user is already logged in, but the preferences are
            // always cleared on the next line, before the new credentials are written.
            if (SignInInteractor.this.isLoggedIn()) clearLocalData();
             SignInInteractor.this.prefs.clear();
            SignInInteractor.this.prefs.edit().setUserId(userID).setUserEmail(email).setPassword(pass).apply();
            // Loading the notification flag runs with the new credentials already stored, so it
            // serves as the sign-in check.
            final Result result = SignInInteractor.this.appConfigInteractor.loadNotificationFlag();
            // Uses an equality check with true, so a null success value counts as failure.
            if (Intrinsics.areEqual(result.getSuccess(), true)) {
               app.onUserSignedIn();
               it.onComplete();
               return;
            }
            // Clears the credentials again so that a failed sign-in leaves no stored user.
            SignInInteractor.this.prefs.clear();
            Throwable error = result.getError();
            // If the result carries no throwable, an IllegalStateException is built from the error
            // reason.
            if (error == null) error = new IllegalStateException("Local Sign In failed " + result.getErrorReason());
            it.onError(error);
         }
      });
      return completable;
   }

   @Override
   public final Single<SignInResponseDTO> loadProfile(String email, String pass) {
      // Calls the API login directly; no preferences or local data change here.
      Single<SignInResponseDTO> single = api.login(email,pass);
      return single;
   }

   @Override
   public final boolean isLoggedIn() {
      return app.isLoggedIn();
   }

   @Override
   public final String getSessionToken() {
      // Returns the stored user email, read from ServiceLocator's preferences instead of the
      // injected prefs.
      return ServiceLocator.getPreferences().getUserEmail();
   }
}
