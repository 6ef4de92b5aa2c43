package com.velvilor.medpage.mvp.channels;

import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a single presenter binding for ChannelListFragment. Each call to a() builds a fresh
 * list.
 */
public class ChannelListPresenterBinder extends i<ChannelListFragment> {

    @Override
    public List<com.a.a.a.a_2<ChannelListFragment>> a() {
        List<com.a.a.a.a_2<ChannelListFragment>> presenterBinders = new ArrayList<>();
        presenterBinders.add(new PresenterBinding());
        return presenterBinders;
    }

    public class PresenterBinding extends com.a.a.a.a_2 {

        public PresenterBinding() {
            // The "presenter" string names the fragment field that setPresenter writes.
            super("presenter", com.a.a.a.b_2.LOCAL, null, ChannelsPresenter.class);
        }

        public f<?> createPresenter(ChannelListFragment delegateView) {
            // Uses the no-argument constructor, so every presenter made here gets the default
            // interactor and schedulers.
            return new ChannelsPresenter();
        }

        public void setPresenter(ChannelListFragment delegateView, f presenter) {
            delegateView.presenter = (ChannelsPresenter) presenter;
        }

        @Override
        public void a(Object delegateView, f presenter) {
            setPresenter((ChannelListFragment) delegateView, presenter);
        }

        @Override
        public f b(Object delegateView) {
            return createPresenter((ChannelListFragment) delegateView);
        }
    }

}
