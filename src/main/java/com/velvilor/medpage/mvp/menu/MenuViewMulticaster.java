package com.velvilor.medpage.mvp.menu;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

/**
 * Every method follows one order. It builds an event and hands it to c_.a. It returns if b is null
 * or empty. Otherwise it calls the same method on each view in b, in iteration order, and then
 * hands the event to c_.b. With no views, c_.b is never reached for that event.
 */
public class MenuViewMulticaster extends com.a.a.b.a_2<MenuView> implements MenuView {

    @Override
    public void  showItems(List<SettingsItem> items) {
        // The event keeps the same list reference as items. No copy is made here.
        ShowDataEvent event = new ShowDataEvent(items);
        c_.a(event);
        // Because this check follows c_.a, the event reaches c_.a even when no view is attached.
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showItems(items);
        }

        c_.b(event);
    }

    @Override
    public void showEditProfile() {
        ShowEditProfileEvent event = new ShowEditProfileEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showEditProfile();
        }

        c_.b(event);
    }

    @Override
    public void showDefaultChannel() {
        ShowDefaultChannelEvent event = new ShowDefaultChannelEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showDefaultChannel();
        }

        c_.b(event);
    }

    @Override
    public void showNotifications() {
        ShowNotificationsEvent event = new ShowNotificationsEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showNotifications();
        }

        c_.b(event);
    }


    @Override
    public void showTextSize() {
        ShowTextSizeEvent event = new ShowTextSizeEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showTextSize();
        }

        c_.b(event);
    }

    @Override
    public void showPlayStore() {
        ShowPlayStoreEvent event = new ShowPlayStoreEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showPlayStore();
        }

        c_.b(event);
    }

    @Override
    public void showEmailUs() {
        ShowEmailUsEvent event = new ShowEmailUsEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showEmailUs();
        }

        c_.b(event);
    }

    @Override
    public void showAbout() {
        ShowAboutEvent event = new ShowAboutEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showAbout();
        }

        c_.b(event);
    }

    @Override
    public void showJobProfiler() {
        ShowJobProfilerEvent event = new ShowJobProfilerEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showJobProfiler();
        }

        c_.b(event);
    }

    @Override
    public void showObjectBrowser() {
        // The event name "startObjectBrowser" differs from the method name, just as "showData"
        // differs from showItems.
        StartObjectBrowserEvent event = new StartObjectBrowserEvent();
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showObjectBrowser();
        }

        c_.b(event);
    }

    @Override
    public void showUrl(String url) {
        ShowUrlEvent event = new ShowUrlEvent(url);
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.showUrl(url);
        }

        c_.b(event);
    }

    @Override
    public void notifyItemChanged(int position) {
        // position is stored as a primitive, so the event holds the value passed at call time.
        NotifyChangeEvent event = new NotifyChangeEvent(position);
        c_.a(event);
        if (b == null || b.isEmpty()) {
            return;
        }

        for (MenuView view: b) {
            view.notifyItemChanged(position);
        }

        c_.b(event);

    }

    /**
     * Only this event passes a_2 as its second super argument. Every other event passes c.
     */
    public class ShowDataEvent extends com.a.a.b.b_2<MenuView> {

        public final List<SettingsItem> items;

        /**
         * The constructors are package-private and the classes are non-static inner classes. Each
         * event therefore needs an enclosing MenuViewMulticaster instance.
         */
        ShowDataEvent(List<SettingsItem> items) {
            super("showData", com.a.a.b.a.a_2.class);
            this.items = items;
        }

        /**
         * Each event's a(view) repeats the original call on one view with the stored arguments.
         */
        @Override
        public void a(MenuView view) {
            view.showItems(items);
        }
    }

    public class NotifyChangeEvent extends com.a.a.b.b_2<MenuView> {

        public final int position;

        NotifyChangeEvent(int position) {
            super("notifyChange", com.a.a.b.a.c.class);
            this.position = position;
        }

        @Override
        public void a(MenuView view) {
            view.notifyItemChanged(position);
        }
    }

    public class ShowEditProfileEvent extends com.a.a.b.b_2<MenuView> {

        ShowEditProfileEvent() {
            super("showEditProfile", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showEditProfile();
        }
    }

    public class ShowDefaultChannelEvent extends com.a.a.b.b_2<MenuView> {

        ShowDefaultChannelEvent() {
            super("showDefaultChannel", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showDefaultChannel();
        }
    }

    public class ShowNotificationsEvent extends com.a.a.b.b_2<MenuView> {

        ShowNotificationsEvent() {
            super("showNotifications", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showNotifications();
        }
    }

    public class ShowTextSizeEvent extends com.a.a.b.b_2<MenuView> {

        ShowTextSizeEvent() {
            super("showTextSize", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showTextSize();
        }
    }

    public class ShowPlayStoreEvent extends com.a.a.b.b_2<MenuView> {

        ShowPlayStoreEvent() {
            super("showPlayStore", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showPlayStore();
        }
    }

    public class ShowEmailUsEvent extends com.a.a.b.b_2<MenuView> {

        ShowEmailUsEvent() {
            super("showEmailUs", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showEmailUs();
        }
    }

    public class ShowAboutEvent extends com.a.a.b.b_2<MenuView> {

        ShowAboutEvent() {
            super("showAbout", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showAbout();
        }
    }

    public class ShowJobProfilerEvent extends com.a.a.b.b_2<MenuView> {

        ShowJobProfilerEvent() {
            super("showJobProfiler", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showJobProfiler();
        }
    }

    public class StartObjectBrowserEvent extends com.a.a.b.b_2<MenuView> {

        StartObjectBrowserEvent() {
            super("startObjectBrowser", com.a.a.b.a.c.class);
        }

        @Override
        public void a(MenuView view) {
            view.showObjectBrowser();
        }
    }

    public class ShowUrlEvent extends com.a.a.b.b_2<MenuView> {

        public final String url;

        /**
         * url is stored as given, so a null url reaches view.showUrl unchanged.
         */
        ShowUrlEvent(String url) {
            super("showUrl", com.a.a.b.a.c.class);
            this.url = url;
        }

        @Override
        public void a(MenuView view) {
            view.showUrl(url);
        }
    }
}
