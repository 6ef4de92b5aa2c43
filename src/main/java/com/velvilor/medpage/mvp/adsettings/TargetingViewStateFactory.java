/*
 * Supplies a new TargetingViewImpl as the view state behind the targeting presenter's
 * getViewState().
 */
package com.velvilor.medpage.mvp.adsettings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class TargetingViewStateFactory extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        // Each call creates a new instance, so no queued commands are shared between presenters.
        return (com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView>) (new TargetingViewImpl());
    }

}
