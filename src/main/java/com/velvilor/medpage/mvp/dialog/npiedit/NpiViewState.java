/*
 * Sits between NpiPresenter and the attached dialog views and records each call as a ViewCommand,
 * so the MVP library can replay it to a view that attaches later. The strategy class of each
 * command decides what is kept. OneExecutionStateStrategy commands are removed once they have run.
 * AddToEndSingleStrategy keeps the latest showInitialData command for every reattach.
 */
package com.velvilor.medpage.mvp.dialog.npiedit;

import com.velvilor.medpage.dto.NpiUserDTO;

import java.util.Iterator;

/**
 * Every NpiView method follows one pattern. It builds a command, passes it to mViewCommands.beforeApply, forwards the
 * call to each view in b, then passes the command to mViewCommands.afterApply.
 */
public class NpiViewState extends com.arellomobile.mvp.viewstate.MvpViewState<NpiView> implements NpiView {
    /**
     * mViewCommands.beforeApply runs before b is checked, so it sees the command even when no view is attached. The npi
     * argument may be null and is stored as given.
     */
    @Override
    public void passValidNpi(NpiUserDTO npi) {
        NpiViewState.PassValidNpiCommand command = new NpiViewState.PassValidNpiCommand(npi);
        // Registers the command with its strategy first; for a one-shot command this queues it, so
        // a view that attaches later still receives it once.
        mViewCommands.beforeApply(command);
        // When b is null only mViewCommands.beforeApply sees the command. When b is empty the method returns early, so
        // mViewCommands.afterApply runs only after at least one view got the call. The same holds for every method
        // below.
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                // Every attached view receives the same npi reference.
                view.passValidNpi(npi);
            }

            // For one-shot commands this removes the command from the queue once it has reached
            // the views.
            mViewCommands.afterApply(command);
        }

    }

    /**
     * Sent when submitNpi gets a non-empty number that fails validation; being one-shot, it is not
     * shown again when a view reattaches.
     */
    @Override
    public void showNpiNotValid() {
        NpiViewState.ShowNpiNotValidCommand command = new NpiViewState.ShowNpiNotValidCommand();
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showNpiNotValid();
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * NpiPresenter sends this for any failure other than an HttpException.
     */
    @Override
    public void showErrorIO() {
        NpiViewState.ShowErrorIoCommand command = new NpiViewState.ShowErrorIoCommand();
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showErrorIO();
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * showProgress and hideProgress are both one-shot, so a view attaching later gets only
     * whichever of them had not yet run, not the spinner's current state.
     */
    @Override
    public void showProgress() {
        NpiViewState.ShowProgressCommand command = new NpiViewState.ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showProgress();
            }

            mViewCommands.afterApply(command);
        }

    }

    @Override
    public void hideProgress() {
        NpiViewState.HideProgressCommand command = new NpiViewState.HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.hideProgress();
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * NpiPresenter sends this right after passValidNpi, on the empty-input path and after a
     * successful resolve.
     */
    @Override
    public void dismissDialog() {
        NpiViewState.DismissDialogCommand command = new NpiViewState.DismissDialogCommand();
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.dismissDialog();
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * The only call whose command outlives its execution, so a reattached view is given the
     * initial number again.
     */
    @Override
    public void showInitialData(String npi) {
        NpiViewState.ShowInitialDataCommand command = new NpiViewState.ShowInitialDataCommand(npi);
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showInitialData(npi);
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * The message text comes from HttpErrorExtensionsKt.toErrorMessage in NpiPresenter.
     */
    @Override
    public void showError(String message) {
        NpiViewState.ShowErrorCommand command = new NpiViewState.ShowErrorCommand(message);
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showError(message);
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * Holds the resolved DTO, or null when the user cleared the number; it reaches each view at
     * most once.
     */
    public class PassValidNpiCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final NpiUserDTO npi;

        PassValidNpiCommand(NpiUserDTO npi) {
            super("passValidNpi", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.npi = npi;
        }

        @Override
        public void apply(NpiView view) {
            view.passValidNpi(npi);
        }
    }

    /**
     * Carries no data; like the other no-argument commands below, apply just repeats the call on
     * the given view.
     */
    public class ShowNpiNotValidCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        ShowNpiNotValidCommand() {
            super("showNpiNotValid", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NpiView view) {
            view.showNpiNotValid();
        }
    }

    public class ShowErrorIoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        ShowErrorIoCommand() {
            super("showErrorIO", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NpiView view) {
            view.showErrorIO();
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NpiView view) {
            view.showProgress();
        }
    }

    /**
     * If queued while no view is attached, it reaches the next view in call order after any queued
     * showProgress.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NpiView view) {
            view.hideProgress();
        }
    }

    /**
     * Queued like the others while no view is attached, so a dialog that reattaches still closes
     * once.
     */
    public class DismissDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        DismissDialogCommand() {
            super("dismissDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NpiView view) {
            view.dismissDialog();
        }
    }

    /**
     * This is the only command here with strategy com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy. All the others use
     * com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.
     */
    public class ShowInitialDataCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        /**
         * The value given to showInitialData, replayed to each view that attaches.
         */
        public final String npiNumber;

        ShowInitialDataCommand(String npiNubmer) {
            // AddToEndSingleStrategy drops any earlier showInitialData command from the queue
            // before adding this one, so only the latest initial number is replayed.
            super("showInitialData", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.npiNumber = npiNubmer;
        }

        @Override
        public void apply(NpiView view) {
            view.showInitialData(npiNumber);
        }
    }

    /**
     * Keeps the message so that a view attaching before the command runs gets the same text.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(NpiView view) {
            view.showError(message);
        }
    }
}
