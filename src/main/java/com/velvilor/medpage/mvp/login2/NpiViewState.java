/*
 * Stands between NpiPresenter and the screen, so the presenter can call NpiView whether or not a
 * screen is attached. Each call is recorded in mViewCommands, where the MVP library keeps the
 * queue it replays through apply() to a view that attaches later. The call is also forwarded
 * directly to every view in mViews. The strategy named in each command decides how long it stays
 * in that queue.
 */
package com.velvilor.medpage.mvp.login2;

import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.dto.NpiUserDTO;

/**
 * Implements NpiView by wrapping each call in a command. Every method keeps the same order: hand
 * the command to mViewCommands.beforeApply, call each view in mViews, then hand it to mViewCommands.afterApply. Each command's fields hold the
 * arguments, and its apply() replays the same call on a given view.
 */
public class NpiViewState extends com.arellomobile.mvp.viewstate.MvpViewState<NpiView> implements NpiView {
    @Override
    public void showProfession(String profession) {
        // The command captures the argument now, so a view that attaches later receives this same
        // profession value through apply().
        NpiViewState.ShowProfessionCommand command = new NpiViewState.ShowProfessionCommand(profession);
        // mViewCommands.beforeApply receives the command before any check on b, so it runs even when no view is
        // present.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            // With b empty, the method returns early and mViewCommands.afterApply never sees the command; with b null,
            // mViewCommands.afterApply is skipped as well.
            if (this.mViews.isEmpty()) {
                return;
            }

            // Attached views get the method call directly; apply() is only used when the library
            // replays the queue.
            for (NpiView view : this.mViews) {
                view.showProfession(profession);
            }

            // mViewCommands.afterApply runs only after every view in b has taken the call.
            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showNpi(boolean visible, String npi) {
        NpiViewState.ShowNpiCommand command = new NpiViewState.ShowNpiCommand(visible, npi);
        // Under AddToEndSingleStrategy, the library's beforeApply drops any earlier queued showNpi
        // command, so only the latest visibility and number is kept for replay.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showNpi(visible, npi);
            }

            // For this strategy afterApply leaves the queue unchanged, so the command stays
            // available for the next view that attaches.
            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showSpecialty(boolean visible, String specialty, boolean keepOpen) {
        NpiViewState.ShowSpecialtyCommand command = new NpiViewState.ShowSpecialtyCommand(visible, specialty, keepOpen);
        // Example: selectProfession followed by selectSpecialty issues two showSpecialty calls,
        // and only the second, (true, name, true), remains queued.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showSpecialty(visible, specialty, keepOpen);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showListSelectorDialog(int professionCode, int specialtyCode) {
        NpiViewState.ShowListSelectorDialogCommand command = new NpiViewState.ShowListSelectorDialogCommand(professionCode, specialtyCode);
        // Under OneExecutionStateStrategy, beforeApply queues the command and afterApply removes
        // it, so a dialog already shown is not reopened when a view attaches again.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showListSelectorDialog(professionCode, specialtyCode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showEditNpiDialog(String npi) {
        NpiViewState.ShowEditNpiDialogCommand command = new NpiViewState.ShowEditNpiDialogCommand(npi);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            // When no view is attached, this return skips afterApply, so the one-execution command
            // stays queued and the edit dialog opens once a view attaches.
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showEditNpiDialog(npi);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void navigateToSignIn() {
        NpiViewState.NavigateToSignInCommand command = new NpiViewState.NavigateToSignInCommand();
        // A navigation requested while no view is attached is kept in the queue in the same way
        // and carried out on the next attach.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.navigateToSignIn();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void navigateToEndReg(UserRegistration dto) {
        NpiViewState.NavigateToEndRegCommand command = new NpiViewState.NavigateToEndRegCommand(dto);
        // The UserRegistration comes from onContinue or onEndRegistrationRequested and is
        // forwarded as given.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.navigateToEndReg(dto);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showNpiResolvedDialog(NpiUserDTO npiResult, int professionCode, int specialtyCode) {
        NpiViewState.ShowNpiResolvedDialogCommand command = new NpiViewState.ShowNpiResolvedDialogCommand(npiResult, professionCode, specialtyCode);
        // Called by onNpiResolved and onContinue; with the one-execution strategy, each call can
        // open the dialog at most once.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showNpiResolvedDialog(npiResult, professionCode, specialtyCode);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showProfessionEmpty() {
        NpiViewState.ProfessionEmptyCommand command = new NpiViewState.ProfessionEmptyCommand();
        // Sent by onContinue when professionCode is still below zero.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showProfessionEmpty();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showSpecialtyEmpty(boolean visible) {
        NpiViewState.SpecialtyEmptyCommand command = new NpiViewState.SpecialtyEmptyCommand(visible);
        // The flag is isAllowedCode(professionCode), as computed in onContinue when only the
        // specialty is missing.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            for (NpiView view : this.mViews) {
                view.showSpecialtyEmpty(visible);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Built with com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy, as are the specialty and profession commands; all other commands
     * use com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.
     */
    public class ShowNpiCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final String npi;
        public final boolean visible;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showNpi(this.visible, this.npi);
        }

        ShowNpiCommand(boolean visible, String npi) {
            // The name string matches the NpiView method that apply() replays.
            super("showNpi", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.visible = visible;
            this.npi = npi;
        }
    }

    /**
     * Holds the NPI number to prefill, or null when no record has been resolved.
     */
    public class ShowEditNpiDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final String npi;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showEditNpiDialog(this.npi);
        }

        ShowEditNpiDialogCommand(String npi) {
            super("showEditNpiDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.npi = npi;
        }
    }

    /**
     * Field names follow NpiView's parameters; NpiPresenter fills professionCode with 1 or 2 and
     * specialtyCode with -1 or a profession code.
     */
    public class ShowListSelectorDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final int professionCode;
        public final int specialtyCode;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showListSelectorDialog(this.professionCode, this.specialtyCode);
        }

        ShowListSelectorDialogCommand(int professionCode, int specialtyCode) {
            super("showListSelectorDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.professionCode = professionCode;
            this.specialtyCode = specialtyCode;
        }
    }

    /**
     * visible carries the same flag that onContinue passed to showSpecialtyEmpty.
     */
    public class SpecialtyEmptyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final boolean visible;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showSpecialtyEmpty(this.visible);
        }

        SpecialtyEmptyCommand(boolean visible) {
            super("showSpecialtyEmpty", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.visible = visible;
        }
    }

    /**
     * Keeps the UserRegistration reference so a delayed navigation replays with the same object.
     */
    public class NavigateToEndRegCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final UserRegistration dto;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.navigateToEndReg(this.dto);
        }

        NavigateToEndRegCommand(UserRegistration dto) {
            super("navigateToEndReg", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.dto = dto;
        }
    }

    /**
     * Carries no arguments, so apply() simply repeats the call.
     */
    public class ProfessionEmptyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        @Override
        public void apply(NpiView mvpView) {
            mvpView.showProfessionEmpty();
        }

        ProfessionEmptyCommand() {
            super("showProfessionEmpty", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }
    }

    /**
     * Carries no arguments, like ProfessionEmptyCommand.
     */
    public class NavigateToSignInCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        @Override
        public void apply(NpiView mvpView) {
            mvpView.navigateToSignIn();
        }

        NavigateToSignInCommand() {
            super("navigateToSignIn", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }
    }

    /**
     * keepOpen is the third argument, set by the presenter from isAllowedCode or forced to true
     * through mask 4.
     */
    public class ShowSpecialtyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final String specialty;
        public final boolean visible;
        public final boolean keepOpen;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showSpecialty(this.visible, this.specialty, this.keepOpen);
        }

        ShowSpecialtyCommand(boolean visible, String specialty, boolean keepOpen) {
            super("showSpecialty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.visible = visible;
            this.specialty = specialty;
            this.keepOpen = keepOpen;
        }
    }

    /**
     * Stores the record together with both codes as they stood when the dialog was requested, so a
     * replay shows those values even if the presenter's fields change afterwards.
     */
    public class ShowNpiResolvedDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final NpiUserDTO npiResult;
        public final int professionCode;
        public final int specialtyCode;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showNpiResolvedDialog(this.npiResult, this.professionCode, this.specialtyCode);
        }

        ShowNpiResolvedDialogCommand(NpiUserDTO npiResult, int professionCode, int specialtyCode) {
            super("showNpiResolvedDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.npiResult = npiResult;
            this.professionCode = professionCode;
            this.specialtyCode = specialtyCode;
        }
    }

    /**
     * profession is null when the command comes from initialize, which clears the field on the
     * view.
     */
    public class ShowProfessionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<NpiView> {
        public final String profession;

        @Override
        public void apply(NpiView mvpView) {
            mvpView.showProfession(this.profession);
        }

        ShowProfessionCommand(String profession) {
            super("showProfession", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.profession = profession;
        }
    }
}
