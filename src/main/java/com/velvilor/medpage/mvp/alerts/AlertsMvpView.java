/*
 * View contract for listing alert settings items and opening comment-notification settings.
 */
package com.velvilor.medpage.mvp.alerts;

import com.arellomobile.mvp.MvpView;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

public interface AlertsMvpView extends MvpView {
    void showAlerts(List<SettingsItem> alerts);

    void showCommentsNotifications();
}
