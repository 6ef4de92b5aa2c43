package com.velvilor.medpage.mvp.textsize;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

/**
 * Supplies a new TextSizeViewDispatcher each time getViewState() is called.
 */
public class TextSizeScreenHost extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TextSizeViewDispatcher();
    }

}
