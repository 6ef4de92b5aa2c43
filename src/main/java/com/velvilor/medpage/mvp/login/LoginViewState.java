/*
 * Stands between LoginPresenter and its views in Moxy. Each LoginView call is wrapped in a
 * command, recorded in mViewCommands, then forwarded to every attached view. All four commands use
 * OneExecutionStateStrategy, so a command no view received stays queued and is applied to the next
 * view that attaches. A delivered command is dropped after afterApply. The four methods share the
 * same record-then-forward steps.
 */
package com.velvilor.medpage.mvp.login;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.velvilor.medpage.mvp.viewstate.SignInResult;

import org.jetbrains.annotations.NotNull;

public class LoginViewState extends MvpViewState<LoginView> implements LoginView {

    /**
     * Carries the SignInResult so a queued command can replay it later; showState is its tag in
     * the queue.
     */
    public class ShowStateCommand extends ViewCommand<LoginView> {
        public final SignInResult state;

        ShowStateCommand(SignInResult state) {
            super("showState", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showState(this.state);
        }
    }

    public class ClearErrorsCommand extends ViewCommand<LoginView> {
        ClearErrorsCommand() {
            super("clearErrors", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.clearErrors();
        }
    }

    /**
     * Has no payload; replaying it repeats the navigation on the view that attaches.
     */
    public class NavigateToMainActivityCommand extends ViewCommand<LoginView> {
        NavigateToMainActivityCommand() {
            super("navigateToMainActivity", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.navigateToMainActivity();
        }
    }

    public class NavigateToResetPasswordCommand extends ViewCommand<LoginView> {
        /**
         * Kept so a replayed command passes the same address.
         */
        public final String email;

        NavigateToResetPasswordCommand(String email) {
            super("navigateToResetPassword", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.navigateToResetPassword(this.email);
        }
    }

    @Override
    public void showState(@NotNull SignInResult state) {
        LoginViewState.ShowStateCommand command = new LoginViewState.ShowStateCommand(state);
        // Recording happens before the null and empty checks, so the command is queued even when
        // no view receives it.
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            // With no attached views the method returns before afterApply, leaving the command
            // queued for the next view; a null mViews falls through and skips afterApply as well.
            if (mViews.isEmpty()) {
                return;
            }

            for (LoginView view : mViews) {
                view.showState(state);
            }

            // Reached only after at least one view ran the call; afterApply then lets the strategy
            // drop the command so it is not replayed again.
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void clearErrors() {
        LoginViewState.ClearErrorsCommand command = new LoginViewState.ClearErrorsCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            if (mViews.isEmpty()) {
                return;
            }

            for (LoginView view : mViews) {
                view.clearErrors();
            }

            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void navigateToMainActivity() {
        LoginViewState.NavigateToMainActivityCommand command = new LoginViewState.NavigateToMainActivityCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            if (mViews.isEmpty()) {
                return;
            }

            for (LoginView view : mViews) {
                view.navigateToMainActivity();
            }

            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void navigateToResetPassword(@NotNull String email) {
        LoginViewState.NavigateToResetPasswordCommand command = new LoginViewState.NavigateToResetPasswordCommand(email);
        mViewCommands.beforeApply(command);
        if (mViews != null) {
            if (mViews.isEmpty()) {
                return;
            }

            for (LoginView view : mViews) {
                view.navigateToResetPassword(email);
            }

            mViewCommands.afterApply(command);
        }
    }
}
