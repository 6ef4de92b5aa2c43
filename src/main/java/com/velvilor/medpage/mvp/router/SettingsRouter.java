/*
 * Actions the settings screens ask their host to perform; SettingsActivity implements them, mostly
 * by opening another screen, dialog or activity.
 */
package com.velvilor.medpage.mvp.router;

import android.net.Uri;

import com.velvilor.medpage.db.entity.CommentsNotification;

public interface SettingsRouter {
    void onEditProfile();
    void onDefaultChannel();
    void onNotifications();
    void onTextSize();
    void onGoToPlayStore();
    void onEmailUs();
    void onAbout();
    void onJobProfilerSettings();
    void onObjectBrowserSettings();
    void onOpenURI(Uri uri);
    void navigateToLogin();
    void onSaveComplete();
    void onCommentsNotification();
    void onCommentsClick(CommentsNotification notification);
    void openSystemAdSettings();
}
