package com.velvilor.medpage.mvp.alerts;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

/**
 * Turns each view call into a command and forwards it to every view in b.
 */
public class AlertsViewState extends com.a.a.b.a_2<AlertsMvpView>
        implements AlertsMvpView {

    @Override
    public void showAlerts(List<SettingsItem> alerts) {
        // c_.a runs before any check on b, so the command reaches c_ even when no views are
        // attached.
        ShowDataCommand command = new ShowDataCommand(alerts);
        c_.a(command);
        if (b != null) {
            // With b empty the method returns before c_.b. c_.b runs only after the loop has
            // reached every view.
            if (b.isEmpty()) {return;}
            for (AlertsMvpView view : b) {
                view.showAlerts(alerts);
            }
            c_.b(command);
        }
    }

    @Override
    public void showCommentsNotifications() {
        NavigateToCommentsNotificationsCommand command = new NavigateToCommentsNotificationsCommand();
        c_.a(command);
        if (b != null) {
            if (b.isEmpty()) {return;}
            for (AlertsMvpView view : b) {
                view.showCommentsNotifications();
            }
            c_.b(command);
        }
    }


    public class ShowDataCommand extends com.a.a.b.b_2<AlertsMvpView> {

        /**
         * Keeps the caller's list reference, not a copy, so later changes to that list reach the
         * view when a(view) runs.
         */
        public final List<SettingsItem> alerts;

        ShowDataCommand(List<SettingsItem> alerts) {
            super("showData", com.a.a.b.a.a_2.class);
            this.alerts = alerts;
        }

        @Override
        public void a(AlertsMvpView view) {
            view.showAlerts(this.alerts);
        }
    }
    public class NavigateToCommentsNotificationsCommand extends com.a.a.b.b_2<AlertsMvpView> {

        NavigateToCommentsNotificationsCommand() {
            super("navigateToCommentsNotifications", com.a.a.b.a.c.class);
        }

        @Override
        public void a(AlertsMvpView view) {
            view.showCommentsNotifications();
        }
    }
}
