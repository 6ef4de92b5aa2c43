package com.velvilor.medpage.mvp.adsettings;

import java.util.Iterator;

/**
 * Forwards each call to every attached view, and wraps the call in a command object before doing
 * so.
 */
public class TargetingViewImpl extends com.a.a.b.a_2<TargetingView> implements TargetingView {

    @Override
    public void showTargetingSetting(boolean isAdAllowed) {
        ShowTargetingSettingCommand command = new ShowTargetingSettingCommand(isAdAllowed);
        // The command goes to c_.a before any view is checked, so this happens even when none is
        // attached.
        c_.a(command);
        if (b == null) {

        } else if (b.isEmpty()) {

        } else {
            Iterator iterator = b.iterator();

            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).showTargetingSetting(isAdAllowed);
            }
            // c_.b runs only after at least one view received the call; with no views attached it
            // is skipped.
            c_.b(command);
        }
    }

    @Override
    public void showTargetingDisabled() {
        TargetingDisabledCommand disabledCommand = new TargetingDisabledCommand();
        // Same order as showTargetingSetting: the command goes to c_.a first, and to c_.b only
        // after dispatch.
        c_.a(disabledCommand);
        if (b == null) {

        } else if (b.isEmpty()) {

        } else {
            Iterator iterator = b.iterator();

            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).showTargetingDisabled();
            }
            c_.b(disabledCommand);
        }

    }

    @Override
    public void navigateToSystemSettings() {
        NavigateToSystemSettingsCommand systemSettingsCommand = new NavigateToSystemSettingsCommand();
        c_.a(systemSettingsCommand);
        if (b == null) {

        } else if (b.isEmpty()) {
        } else {
            Iterator iterator = b.iterator();
            while (iterator.hasNext()) {
                ((TargetingView) iterator.next()).navigateToSystemSettings();
            }
            c_.b(systemSettingsCommand);
        }

    }




    public class TargetingDisabledCommand extends com.a.a.b.b_2<TargetingView> {

        TargetingDisabledCommand() {
            super("targetingDisabled", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(TargetingView objectToCall) {
            objectToCall.showTargetingDisabled();
        }
    }

    public class ShowTargetingSettingCommand extends com.a.a.b.b_2<TargetingView> {

        /**
         * Kept so that a passes on the same value the command was built with.
         */
        public final boolean enabled;

        ShowTargetingSettingCommand(boolean enabled) {
            super("showTargetingSetting", com.a.a.b.a.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(TargetingView objectToCall) {
            objectToCall.showTargetingSetting(this.enabled);
        }
    }


    public class NavigateToSystemSettingsCommand extends com.a.a.b.b_2<TargetingView> {

        NavigateToSystemSettingsCommand() {
            // The tag differs from the method name, and this command uses a different class than
            // the other two.
            super("navigateToSystemSettingsForAds", com.a.a.b.a.c.class);
        }

        @Override
        public void a(TargetingView objectToCall) {
            objectToCall.navigateToSystemSettings();
        }
    }




}
