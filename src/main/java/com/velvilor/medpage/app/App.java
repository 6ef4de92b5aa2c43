package com.velvilor.medpage.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.velvilor.medpage.config.SettingsRepositoryImpl;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.command.AlertsCommand;
import com.velvilor.medpage.sync.command.CleanUpDbCommand;
import com.velvilor.medpage.sync.command.CommentsNotificationCommand;
import com.velvilor.medpage.sync.command.FeaturedCmeCommand;
import com.velvilor.medpage.sync.command.MmlTopCatsCommand;
import com.velvilor.medpage.sync.command.QuizListCommand;
import com.velvilor.medpage.sync.command.ReadingRoomListCommand;
import com.velvilor.medpage.sync.command.SaveItemsCommand;
import com.velvilor.medpage.sync.command.SurveyListCommand;
import com.velvilor.medpage.R;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.datamodel.MmlTopcat;
import com.velvilor.medpage.model.CommentModel;
import com.velvilor.medpage.model.ProfileModel;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.provider.MmlTopcatDao;

import java.util.Date;

/**
 * The Application: sets the ServiceLocator going, migrates the object store, and holds the event
 * bus that the screens subscribe to.
 */
public class App extends Application {
    /** The store version that DbMigration brings the app to. */
    private static final int DB_VERSION = 1;

    private final Bus bus = new Bus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
        new DbMigration(ServiceLocator.getPreferences().getDbVersion(), DB_VERSION, null, 4, null).migrate();
        ready = true;
        // Each start is a launch; the rate dialog counts them.
        ServiceLocator.getPreferences().edit().incrementLaunchCount(ServiceLocator.getPreferences()).apply();
        new CleanUpDbCommand().start();
        if (isLoggedIn()) startListSync();
    }

    /**
     * The user's quiz, survey, featured CME, alert, saved and followed-thread lists, and the
     * drawer's MML categories and reading rooms, keep in step with the server.
     */
    private void startListSync() {
        new QuizListCommand().start();
        new SurveyListCommand().start();
        new FeaturedCmeCommand().start();
        new AlertsCommand().start();
        new SaveItemsCommand().start();
        new CommentsNotificationCommand().start();
        new MmlTopCatsCommand().start();
        new ReadingRoomListCommand().start();
    }

    public Bus getBus() {
        return bus;
    }

    /** Posts on the main thread, where the bus delivers to the screens. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(() -> bus.post(event));
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isLoggedIn() {
        String userId = ServiceLocator.getPreferences().getUserId();
        return userId != null && !userId.isEmpty();
    }

    /** Analytics and user properties are off in the debug mode that the preferences keep. */
    public boolean isEnabled() {
        return !ServiceLocator.getPreferences().getDebugMode();
    }

    public boolean isInlineAdsEnabled() {
        return ServiceLocator.getPreferences().getAdParagraphFrequency() > 0;
    }

    /** A channel of the profile, an MML category, or one of the app's own lists, as the drawer names them. */
    public String getChannelName(int channelId) {
        Channel channel = new ChannelDataStore().getChannel(String.valueOf(channelId));
        if (channel != null) return channel.getChannelDesc();
        MmlTopcat topcat = new MmlTopcatDao().loadById(channelId);
        if (topcat != null) return topcat.getTopcatTitle();
        switch (channelId) {
            case 70001: return getString(R.string.drawer_cme_credits);
            case 70002: return getString(R.string.drawer_featured_cme);
            case 70003: return getString(R.string.drawer_saved);
            case 70004: return getString(R.string.drawer_alerts);
            case 70005: return getString(R.string.drawer_surveys);
            case 70006: return getString(R.string.drawer_quizzes);
            case 70008: return getString(R.string.drawer_playlist);
            default: return null;
        }
    }

    public void onUserSignedIn() {
        ServiceLocator.getAnalytics().restart();
        startListSync();
        post(new ProfileModel());
    }

    public void onUserRegistered() {
        onUserSignedIn();
    }

    /** The local profile, alert types included, is now newer than the server's: it is sent at once. */
    public void onProfileSaved() {
        ServiceLocator.getPreferences().edit().markProfileUpdated(new Date()).apply();
        new SettingsRepositoryImpl().observeNotificationsEnabled();
        post(new ProfileModel());
    }

    /** The drawer's counts are refreshed on the same event as the CME ones. */
    public void onSurveysChanged() {
        post(new CommentModel());
    }

    /** Later ad requests carry the targeting the new choice allows. */
    public void onAdSettingsChanged() {
        ServiceLocator.getAdCache().buildTargeting();
        ServiceLocator.getAnalytics().restart();
    }

    public void clearUserData() {
        ServiceLocator.getPreferences().clear();
        ServiceLocator.getAnalytics().restart();
    }
}
