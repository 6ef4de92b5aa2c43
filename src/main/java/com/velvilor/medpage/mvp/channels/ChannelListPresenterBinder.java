/*
 * Connects ChannelListFragment to its presenter for the com.arellomobile MVP library. The one
 * field binding builds a ChannelsPresenter with its no-argument constructor and writes it into the
 * fragment's public presenter field. The library passes views untyped, so bind and
 * providePresenter cast to ChannelListFragment before delegating to the typed methods.
 */
package com.velvilor.medpage.mvp.channels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a single presenter binding for ChannelListFragment. Each call to getPresenterFields() builds a fresh
 * list.
 */
public class ChannelListPresenterBinder extends PresenterBinder<ChannelListFragment> {

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<ChannelListFragment>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<ChannelListFragment>> presenterBinders = new ArrayList<>();
        presenterBinders.add(new PresenterBinding());
        return presenterBinders;
    }

    public class PresenterBinding extends com.arellomobile.mvp.presenter.PresenterField {

        public PresenterBinding() {
            // Describes the field named "presenter" with LOCAL type, a null tag and
            // ChannelsPresenter as its class.
            super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ChannelsPresenter.class);
        }

        public MvpPresenter<?> createPresenter(ChannelListFragment delegateView) {
            // Each call builds a new presenter through the default constructor, which supplies a
            // ChannelsInteractor and the Android main-thread and IO schedulers.
            return new ChannelsPresenter();
        }

        public void setPresenter(ChannelListFragment delegateView, MvpPresenter presenter) {
            delegateView.presenter = (ChannelsPresenter) presenter;
        }

        @Override
        public void bind(Object delegateView, MvpPresenter presenter) {
            setPresenter((ChannelListFragment) delegateView, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object delegateView) {
            return createPresenter((ChannelListFragment) delegateView);
        }
    }

}
