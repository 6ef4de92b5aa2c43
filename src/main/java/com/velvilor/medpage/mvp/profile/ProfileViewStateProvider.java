/*
 * Gives the MVP library a new ProfileViewState whenever a profile view state is requested.
 */
package com.velvilor.medpage.mvp.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class ProfileViewStateProvider extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new ProfileViewState();
    }
}
