/*
 * Records each showState call as a OneExecutionStateStrategy command and forwards it to attached
 * views. An AuthState sent while no view is attached stays queued and replays once on the next
 * attach.
 */
package com.velvilor.medpage.mvp.resetpassword;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.velvilor.medpage.mvp.viewstate.AuthState;

import org.jetbrains.annotations.NotNull;

public class ResetPasswordViewState extends MvpViewState<ResetPasswordView> implements ResetPasswordView {

    public class ShowStateCommand extends ViewCommand<ResetPasswordView> {
        public final AuthState state;

        ShowStateCommand(AuthState state) {
            super("showState", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(ResetPasswordView mvpView) {
            mvpView.showState(this.state);
        }
    }

    @Override
    public void showState(@NotNull AuthState state) {
        ResetPasswordViewState.ShowStateCommand command = new ResetPasswordViewState.ShowStateCommand(state);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            // Returning here skips afterApply, which keeps the command queued.
            if (this.mViews.isEmpty()) {
                return;
            }

            for (ResetPasswordView view : this.mViews) {
                view.showState(state);
            }

            // Delivered commands are released here.
            this.mViewCommands.afterApply(command);
        }
    }
}
