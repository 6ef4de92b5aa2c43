/*
 * Maps each presenter class to an object that supplies its view state, each view class to a list
 * of binders for its presenters, and each strategy class to one shared instance. The static
 * initializer fills the first two maps once, and after that they are only read. The strategy map
 * fills lazily under the class lock. Every lookup matches the exact class key, so a subclass of a
 * registered presenter or view is not found.
 */
package com.arellomobile.mvp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table Moxy reads to find each presenter's view state and each view's presenter binders;
 * Moxy's annotation processor would generate it, here it is written out for the app's screens.
 */
public final class MoxyReflector {
    /**
     * Keyed by presenter class. Each value is a single instance created when the class loads, and
     * it is asked for a view state on every getViewState call.
     */
    private static final Map<Class<?>, ViewStateProvider> VIEW_STATE_PROVIDERS = new HashMap<>();
    /**
     * Keyed by view class. Every value is an immutable one-element list, so callers cannot add
     * binders to it.
     */
    private static final Map<Class<?>, List<Object>> PRESENTER_BINDERS = new HashMap<>();
    /**
     * Only getStrategy touches this map, and that method is synchronized.
     */
    private static final Map<Class<?>, Object> STRATEGIES = new HashMap<>();

    static {
        // These maps are written only during class initialisation, which the JVM finishes before
        // any other thread can use the class, so the later unlocked HashMap reads see the full
        // contents.
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.login.LoginPresenter.class, new com.velvilor.medpage.mvp.login.LoginViewStateProvider());
        // Two presenter classes share the simple name NpiPresenter in different packages, so their
        // entries differ only by package. Each presenter needs its own entry here, or getViewState
        // returns null for it.
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.login2.NpiPresenter.class, new com.velvilor.medpage.mvp.login2.NpiViewStateProvider());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.dialog.npiedit.NpiPresenter.class, new com.velvilor.medpage.mvp.dialog.npiedit.NpiFragment());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.dialog.npiresolved.NpiConfirmPresenter.class, new com.velvilor.medpage.mvp.dialog.npiresolved.RegistrationPresenterHost());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.dialog.listselector.SelectionPresenter.class, new com.velvilor.medpage.mvp.dialog.listselector.SelectionFragment());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.registration.RegistrationPresenter.class, new com.velvilor.medpage.mvp.registration.RegistrationPresenterFactory());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.resetpassword.ResetPasswordPresenter.class, new com.velvilor.medpage.mvp.resetpassword.ResetPasswordViewStateProvider());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.profile.ProfilePresenter.class, new com.velvilor.medpage.mvp.profile.ProfileViewStateProvider());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.menu.MenuPresenter.class, new com.velvilor.medpage.mvp.menu.MenuViewFactory());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.alerts.AlertsPresenter.class, new com.velvilor.medpage.mvp.alerts.AlertsViewStateProvider());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.commentsnotification.NotificationsPresenter.class, new com.velvilor.medpage.mvp.commentsnotification.NotificationsViewStateFactory());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.adsettings.TargetingPresenter.class, new com.velvilor.medpage.mvp.adsettings.TargetingViewStateFactory());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.channels.ChannelsPresenter.class, new com.velvilor.medpage.mvp.channels.ChannelListViewStateProvider());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.comments.CommentsPresenter.class, new com.velvilor.medpage.mvp.comments.CommentsPresenterFactory());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.dialog.comment.CommentPresenter.class, new com.velvilor.medpage.mvp.dialog.comment.CommentViewStateBinder());
        VIEW_STATE_PROVIDERS.put(com.velvilor.medpage.mvp.textsize.TextSizePresenter.class, new com.velvilor.medpage.mvp.textsize.TextSizeScreenHost());

        // A view class missing from this map makes getPresenterBinders return null, not an empty
        // list.
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.login.SignInFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.login.LoginPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.login2.RegistrationStartFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.login2.NpiPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.dialog.npiedit.NpiEditDialog.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.dialog.npiedit.NpiPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.dialog.npiresolved.NpiResolvedDialog.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.dialog.npiresolved.RegistrationPresenterModule()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.dialog.listselector.ListSelectorDialog.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.dialog.listselector.SelectionPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.registration.FinishRegFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.registration.RegistrationPresenterProvider()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.resetpassword.ResetPasswordFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.resetpassword.ResetPasswordPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.profile.ProfileEditFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.profile.ProfilePresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.menu.SettingsMainFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.menu.MenuInjector()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.alerts.NotificationSettingsFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.alerts.AlertsPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.commentsnotification.CommentsNotificationFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.commentsnotification.NotificationsPresenterProvider()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.adsettings.AdSettingsFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.adsettings.TargetingPresenterProvider()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.channels.ChannelListFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.channels.ChannelListPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.comments.CommentsFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.comments.CommentsPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.dialog.comment.CommentThreadDialog.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.dialog.comment.CommentPresenterBinder()));
        PRESENTER_BINDERS.put(com.velvilor.medpage.mvp.textsize.TextSizeDialogFragment.class, Collections.<Object>singletonList(new com.velvilor.medpage.mvp.textsize.TextSizeModule()));
    }

    /**
     * Returns null for an unregistered presenter; otherwise it returns whatever the registered
     * provider's getViewState yields on this call.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = VIEW_STATE_PROVIDERS.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * Returns the stored list itself, or null when the class has no entry.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return PRESENTER_BINDERS.get(delegated);
    }

    /**
     * Because the method is synchronized, two threads asking for the same strategy at once still
     * get one instance, created at most once per class. For example, the first call for class S
     * builds a new S and stores it, and every later call returns that same object.
     */
    public static synchronized Object getStrategy(Class<?> strategyClass) {
        Object strategy = STRATEGIES.get(strategyClass);
        if (strategy == null) {
            try {
                // The class needs an accessible no-argument constructor. Without one, the
                // ReflectiveOperationException is rethrown as IllegalStateException naming the
                // class, nothing is cached, and the next call tries again.
                strategy = strategyClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create strategy " + strategyClass, e);
            }
            STRATEGIES.put(strategyClass, strategy);
        }
        return strategy;
    }
}
