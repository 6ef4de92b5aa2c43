package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

/**
 * Supplies a new RegistrationViewDispatcher each time getViewState() is called.
 */
public class RegistrationPresenterHost extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RegistrationViewDispatcher();
    }

}
