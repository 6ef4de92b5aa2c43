/*
 * Stands between AlertsPresenter and its attached views. Each view call becomes a command that is
 * recorded in mViewCommands and passed on to every attached view, so views that attach later can
 * be replayed the commands that were kept.
 */
package com.velvilor.medpage.mvp.alerts;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.List;

public class AlertsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<AlertsMvpView>
        implements AlertsMvpView {

    @Override
    public void showAlerts(List<SettingsItem> alerts) {
        // mViewCommands.beforeApply runs before any check on b, so the command reaches c_ even when no views are
        // attached.
        ShowDataCommand command = new ShowDataCommand(alerts);
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            // With b empty the method returns before mViewCommands.afterApply. mViewCommands.afterApply runs only after the loop has
            // reached every view.
            if (mViews.isEmpty()) {return;}
            for (AlertsMvpView view : mViews) {
                view.showAlerts(alerts);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showCommentsNotifications() {
        // Follows the same flow as showAlerts, with a command that carries no data.
        NavigateToCommentsNotificationsCommand command = new NavigateToCommentsNotificationsCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            if (mViews.isEmpty()) {return;}
            for (AlertsMvpView view : mViews) {
                view.showCommentsNotifications();
            }
            mViewCommands.afterApply(command);
        }
    }


    public class ShowDataCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AlertsMvpView> {

        public final List<SettingsItem> alerts;

        ShowDataCommand(List<SettingsItem> alerts) {
            // AddToEndSingleStrategy keeps only the newest command with this tag, so a view that
            // reattaches receives only the latest list.
            super("showData", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.alerts = alerts;
        }

        @Override
        public void apply(AlertsMvpView view) {
            // Replays the list captured when the command was made; the same list object is passed
            // on, not a copy.
            view.showAlerts(this.alerts);
        }
    }
    public class NavigateToCommentsNotificationsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AlertsMvpView> {

        NavigateToCommentsNotificationsCommand() {
            // OneExecutionStateStrategy runs the navigation once, so it is not replayed to views
            // that attach later.
            super("navigateToCommentsNotifications", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AlertsMvpView view) {
            view.showCommentsNotifications();
        }
    }
}
