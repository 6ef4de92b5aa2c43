/*
 * The calls a targeting presenter can make on its view.
 */
package com.velvilor.medpage.mvp.adsettings;

import com.arellomobile.mvp.MvpView;

public interface TargetingView extends MvpView {

    void showTargetingSetting(boolean isAdAllowed);
    void showTargetingDisabled();
    void navigateToSystemSettings();

}
