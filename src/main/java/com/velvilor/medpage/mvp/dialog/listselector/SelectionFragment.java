package com.velvilor.medpage.mvp.dialog.listselector;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

/**
 * Supplies a new SelectionViewState each time getViewState() is called.
 */
public class SelectionFragment extends ViewStateProvider {
    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new SelectionViewState();
    }
}
