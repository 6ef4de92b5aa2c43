package com.velvilor.medpage.mvp.adsettings;

import com.a.a.h;

/**
 * Screen side of ad targeting; isAdAllowed is the consent value to display.
 */
public interface TargetingView extends h {

    void showTargetingSetting(boolean isAdAllowed);
    void showTargetingDisabled();
    void navigateToSystemSettings();

}
