/*
 * Gives the MVP library a new NpiViewState each time it asks for this screen's view state.
 */
package com.velvilor.medpage.mvp.login2;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class NpiViewStateProvider extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new NpiViewState();
    }
}
