package com.velvilor.medpage.mvp.dialog.npiedit;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

/**
 * Supplies a new NpiViewState each time getViewState() is called.
 */
public class NpiFragment extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new NpiViewState();
    }
}
