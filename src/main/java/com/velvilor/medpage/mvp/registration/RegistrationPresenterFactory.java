/*
 * Gives the MVP library a new RegistrationViewState on each getViewState call, to hold the
 * registration view's state.
 */
package com.velvilor.medpage.mvp.registration;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class RegistrationPresenterFactory extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new RegistrationViewState();
    }
}
