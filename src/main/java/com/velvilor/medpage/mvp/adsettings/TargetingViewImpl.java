/*
 * Queues and dispatches TargetingView calls so that they survive the view being detached. Each
 * method wraps its arguments in a ViewCommand, registers it with mViewCommands, forwards the call
 * to every attached view, and only then marks it applied. The command classes define how each call
 * is replayed and which strategy governs it.
 */
package com.velvilor.medpage.mvp.adsettings;

import java.util.Iterator;

public class TargetingViewImpl extends com.arellomobile.mvp.viewstate.MvpViewState<TargetingView> implements TargetingView {

    @Override
    public void showTargetingSetting(boolean isAdAllowed) {
        ShowTargetingSettingCommand command = new ShowTargetingSettingCommand(isAdAllowed);
        // The command goes to mViewCommands.beforeApply before any view is checked, so this happens even when none is
        // attached.
        mViewCommands.beforeApply(command);
        if (mViews == null) {

        } else if (mViews.isEmpty()) {

        } else {
            // Each attached view gets the same call in turn.
            Iterator iterator = mViews.iterator();

            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).showTargetingSetting(isAdAllowed);
            }
            // mViewCommands.afterApply runs only after at least one view received the call; with no views attached it
            // is skipped.
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showTargetingDisabled() {
        TargetingDisabledCommand disabledCommand = new TargetingDisabledCommand();
        // Same order as showTargetingSetting: the command goes to mViewCommands.beforeApply first, and to mViewCommands.afterApply only
        // after dispatch.
        mViewCommands.beforeApply(disabledCommand);
        if (mViews == null) {

        } else if (mViews.isEmpty()) {

        } else {
            Iterator iterator = mViews.iterator();

            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).showTargetingDisabled();
            }
            mViewCommands.afterApply(disabledCommand);
        }

    }

    @Override
    public void navigateToSystemSettings() {
        NavigateToSystemSettingsCommand systemSettingsCommand = new NavigateToSystemSettingsCommand();
        // Navigation follows the same order as the other two methods, differing only in the
        // strategy its command carries.
        mViewCommands.beforeApply(systemSettingsCommand);
        if (mViews == null) {

        } else if (mViews.isEmpty()) {
        } else {
            Iterator iterator = mViews.iterator();
            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).navigateToSystemSettings();
            }
            mViewCommands.afterApply(systemSettingsCommand);
        }

    }




    public class TargetingDisabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<TargetingView> {

        TargetingDisabledCommand() {
            // AddToEndSingleStrategy keeps only the latest command of this type queued, so a
            // re-attached view sees just the most recent disabled or setting state.
            super("targetingDisabled", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TargetingView objectToCall) {
            objectToCall.showTargetingDisabled();
        }
    }

    public class ShowTargetingSettingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<TargetingView> {

        /**
         * Kept so that apply can replay the same value later.
         */
        public final boolean enabled;

        ShowTargetingSettingCommand(boolean enabled) {
            super("showTargetingSetting", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TargetingView objectToCall) {
            objectToCall.showTargetingSetting(this.enabled);
        }
    }


    public class NavigateToSystemSettingsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<TargetingView> {

        NavigateToSystemSettingsCommand() {
            // OneExecutionStateStrategy means the navigation is applied once rather than replayed
            // on each re-attach. The tag string differs from the method name.
            super("navigateToSystemSettingsForAds", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TargetingView objectToCall) {
            objectToCall.navigateToSystemSettings();
        }
    }




}
