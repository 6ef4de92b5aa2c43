/*
 * Declares every command the menu presenter can send to its screen: showing the item list, opening
 * each settings destination, opening a URL and refreshing one item by position.
 */
package com.velvilor.medpage.mvp.menu;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

public interface MenuView extends MvpView {

    void showItems(List<SettingsItem> items);

    void showEditProfile();

    void showDefaultChannel();

    void showNotifications();

    void showTextSize();

    void showPlayStore();

    void showEmailUs();

    void showAbout();

    void showJobProfiler();

    void showObjectBrowser();

    void showUrl(String url);

    void notifyItemChanged(int position);
}
