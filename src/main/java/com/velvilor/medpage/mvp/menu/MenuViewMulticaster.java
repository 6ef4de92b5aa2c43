/*
 * Stands between MenuPresenter and its attached MenuView instances. Each MenuView call is wrapped
 * in a ViewCommand, registered with the command queue, forwarded to every attached view and then
 * marked applied. The nested command classes hold the call's arguments so the queue can replay
 * them through apply on a view that attaches later. Only the item list uses
 * AddToEndSingleStrategy, which keeps just the latest list for replay. The other eleven commands
 * use OneExecutionStateStrategy.
 */
package com.velvilor.medpage.mvp.menu;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

/**
 * Every method follows one order. It builds an event and hands it to mViewCommands.beforeApply. It returns if b is null
 * or empty. Otherwise it calls the same method on each view in b, in iteration order, and then
 * hands the event to mViewCommands.afterApply. With no views, mViewCommands.afterApply is never reached for that event.
 */
public class MenuViewMulticaster extends com.arellomobile.mvp.viewstate.MvpViewState<MenuView> implements MenuView {

    @Override
    public void  showItems(List<SettingsItem> items) {
        // The event keeps the same list reference it was given, so a later replay shows that list
        // as it is at replay time.
        ShowDataEvent event = new ShowDataEvent(items);
        mViewCommands.beforeApply(event);
        // Because this check follows mViewCommands.beforeApply, the event reaches mViewCommands.beforeApply even when no view is attached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // With two attached views, both receive showItems(items) before afterApply runs once.
        for (MenuView view: mViews) {
            view.showItems(items);
        }

        // Under AddToEndSingleStrategy the command stays queued after this, so a view attaching
        // later still gets the latest list.
        mViewCommands.afterApply(event);
    }

    @Override
    public void showEditProfile() {
        ShowEditProfileEvent event = new ShowEditProfileEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showEditProfile();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showDefaultChannel() {
        ShowDefaultChannelEvent event = new ShowDefaultChannelEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showDefaultChannel();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showNotifications() {
        ShowNotificationsEvent event = new ShowNotificationsEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showNotifications();
        }

        // For a OneExecutionStateStrategy command, afterApply removes it from the queue, so a view
        // attaching later does not open the notifications screen again.
        mViewCommands.afterApply(event);
    }


    @Override
    public void showTextSize() {
        ShowTextSizeEvent event = new ShowTextSizeEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showTextSize();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showPlayStore() {
        // A fresh event object is built per call, so two calls made while no view is attached
        // leave two queued commands.
        ShowPlayStoreEvent event = new ShowPlayStoreEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showPlayStore();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showEmailUs() {
        ShowEmailUsEvent event = new ShowEmailUsEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showEmailUs();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showAbout() {
        ShowAboutEvent event = new ShowAboutEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showAbout();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showJobProfiler() {
        ShowJobProfilerEvent event = new ShowJobProfilerEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showJobProfiler();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showObjectBrowser() {
        StartObjectBrowserEvent event = new StartObjectBrowserEvent();
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            // Attached views get the call directly here, and apply on the event is left for the
            // queue's replay.
            view.showObjectBrowser();
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void showUrl(String url) {
        // The URL string travels inside the event, so a command still queued when no view is
        // attached opens the same address once a view arrives.
        ShowUrlEvent event = new ShowUrlEvent(url);
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.showUrl(url);
        }

        mViewCommands.afterApply(event);
    }

    @Override
    public void notifyItemChanged(int position) {
        // The position is stored in the event. For example, notifyItemChanged(4) with no views
        // leaves a command that calls notifyItemChanged(4) on the next view to attach.
        NotifyChangeEvent event = new NotifyChangeEvent(position);
        mViewCommands.beforeApply(event);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MenuView view: mViews) {
            view.notifyItemChanged(position);
        }

        mViewCommands.afterApply(event);

    }

    /**
     * Command for showItems, tagged showData. Its AddToEndSingleStrategy drops earlier
     * ShowDataEvent commands when a new one is queued, so replay only ever shows the latest list.
     */
    public class ShowDataEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        /**
         * Held for apply, which passes the same list to showItems on replay.
         */
        public final List<SettingsItem> items;

        ShowDataEvent(List<SettingsItem> items) {
            super("showData", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(MenuView view) {
            // Replay path, called by the queue for a newly attached view with the list captured at
            // construction.
            view.showItems(items);
        }
    }

    /**
     * Carries one position. Under OneExecutionStateStrategy each refresh is delivered once, and a
     * queued one is kept only until some view has received it.
     */
    public class NotifyChangeEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        public final int position;

        NotifyChangeEvent(int position) {
            super("notifyChange", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(MenuView view) {
            view.notifyItemChanged(position);
        }
    }

    /**
     * Argument-free command; like the other OneExecutionStateStrategy classes below, its apply
     * simply repeats the matching view call.
     */
    public class ShowEditProfileEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowEditProfileEvent() {
            super("showEditProfile", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showEditProfile();
        }
    }

    public class ShowDefaultChannelEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowDefaultChannelEvent() {
            super("showDefaultChannel", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showDefaultChannel();
        }
    }

    public class ShowNotificationsEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowNotificationsEvent() {
            super("showNotifications", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showNotifications();
        }
    }

    public class ShowTextSizeEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowTextSizeEvent() {
            super("showTextSize", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showTextSize();
        }
    }

    public class ShowPlayStoreEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowPlayStoreEvent() {
            super("showPlayStore", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showPlayStore();
        }
    }

    public class ShowEmailUsEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowEmailUsEvent() {
            super("showEmailUs", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showEmailUs();
        }
    }

    public class ShowAboutEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowAboutEvent() {
            super("showAbout", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showAbout();
        }
    }

    public class ShowJobProfilerEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        ShowJobProfilerEvent() {
            super("showJobProfiler", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showJobProfiler();
        }
    }

    /**
     * Replays showObjectBrowser, though the class and its tag use the name startObjectBrowser.
     */
    public class StartObjectBrowserEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        StartObjectBrowserEvent() {
            super("startObjectBrowser", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MenuView view) {
            view.showObjectBrowser();
        }
    }

    /**
     * Besides NotifyChangeEvent, this is the only one-shot command that carries a payload.
     */
    public class ShowUrlEvent extends com.arellomobile.mvp.viewstate.ViewCommand<MenuView> {

        public final String url;

        ShowUrlEvent(String url) {
            super("showUrl", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(MenuView view) {
            // Uses the stored url, so replay opens the address that was first requested.
            view.showUrl(url);
        }
    }
}
