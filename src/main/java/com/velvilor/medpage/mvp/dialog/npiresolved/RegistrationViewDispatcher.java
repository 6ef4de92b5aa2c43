/*
 * Stands between NpiConfirmPresenter and its attached views. Each RegistrationView call is wrapped
 * in a command, queued in mViewCommands, forwarded to every view in mViews, and then reported back
 * to the queue. The command classes repeat the same call on a view, so queued commands can reach
 * views attached later, as their strategy allows.
 */
package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.velvilor.medpage.datamodel.UserRegistration;

import java.util.Iterator;
import java.util.Set;

public class RegistrationViewDispatcher extends MvpViewState<RegistrationView> implements RegistrationView {
    @Override
    public void showRegistrationData(UserRegistration userData) {
        PassUserDataCommand command = new PassUserDataCommand(userData);
        // Queued before any view is called, so the command is kept even when no view is attached.
        this.mViewCommands.beforeApply((ViewCommand) command);
        // mViewCommands.afterApply is reached only after at least one view got the call; with b null or empty, only
        // mViewCommands.beforeApply sees the command.
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((RegistrationView) iterator.next()).showRegistrationData(userData);
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        this.mViewCommands.beforeApply((ViewCommand) command);
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((RegistrationView) iterator.next()).showMessage(message);
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    /**
     * Uses AddToEndSingleStrategy, which keeps only the newest "showMessage" command queued, so a
     * view that reattaches gets the latest prompt.
     */
    public class ShowMessageCommand extends ViewCommand<RegistrationView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RegistrationView viewObject) {
            viewObject.showMessage(this.message);
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so the registration is delivered once and is not replayed to
     * a view that reattaches after it was applied.
     */
    public class PassUserDataCommand extends ViewCommand<RegistrationView> {
        public final UserRegistration userData;

        PassUserDataCommand(UserRegistration userData) {
            super("passUserRegistrationData", OneExecutionStateStrategy.class);
            this.userData = userData;
        }

        @Override
        public void apply(RegistrationView viewObject) {
            viewObject.showRegistrationData(this.userData);
        }
    }
}
