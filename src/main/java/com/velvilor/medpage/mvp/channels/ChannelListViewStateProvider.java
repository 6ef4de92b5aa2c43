package com.velvilor.medpage.mvp.channels;

import com.a.a.h;
import com.a.a.l;

/**
 * Supplies a new ChannelsViewState each time a() is called.
 */
public class ChannelListViewStateProvider extends l {

    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new ChannelsViewState();
    }

}
