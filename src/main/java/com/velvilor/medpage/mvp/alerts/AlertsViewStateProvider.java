/*
 * Supplies a new AlertsViewState each time the MVP library asks for the alerts view state.
 */
package com.velvilor.medpage.mvp.alerts;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class AlertsViewStateProvider extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new AlertsViewState();
    }
}
