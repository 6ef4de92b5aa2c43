package com.velvilor.medpage.mvp.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

/**
 * Supplies a new ChannelsViewState each time getViewState() is called.
 */
public class ChannelListViewStateProvider extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new ChannelsViewState();
    }

}
