/*
 * Hands the MVP library a fresh MenuViewMulticaster each time a view state is requested.
 */
package com.velvilor.medpage.mvp.menu;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class MenuViewFactory extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new MenuViewMulticaster();
    }
}
