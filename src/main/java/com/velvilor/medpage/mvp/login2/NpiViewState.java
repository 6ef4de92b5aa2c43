package com.velvilor.medpage.mvp.login2;

import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.dto.NpiUserDTO;

/**
 * Implements NpiView by wrapping each call in a command. Every method keeps the same order: hand
 * the command to c_.a, call each view in b, then hand it to c_.b. Each command's fields hold the
 * arguments, and its a() replays the same call on a given view.
 */
public class NpiViewState extends com.a.a.b.a_2<NpiView> implements NpiView {
    @Override
    public void showProfession(String profession) {
        NpiViewState.ShowProfessionCommand command = new NpiViewState.ShowProfessionCommand(profession);
        // c_.a receives the command before any check on b, so it runs even when no view is
        // present.
        this.c_.a(command);
        if (this.b != null) {
            // With b empty, the method returns early and c_.b never sees the command; with b null,
            // c_.b is skipped as well.
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showProfession(profession);
            }

            // c_.b runs only after every view in b has taken the call.
            this.c_.b(command);
        }

    }

    @Override
    public void showNpi(boolean visible, String npi) {
        NpiViewState.ShowNpiCommand command = new NpiViewState.ShowNpiCommand(visible, npi);
        // Same order as showProfession; both visible and npi are held in the command.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showNpi(visible, npi);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showSpecialty(boolean visible, String specialty, boolean keepOpen) {
        NpiViewState.ShowSpecialtyCommand command = new NpiViewState.ShowSpecialtyCommand(visible, specialty, keepOpen);
        // Same order; keepOpen is stored as passed, already resolved by the caller's mask.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showSpecialty(visible, specialty, keepOpen);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showListSelectorDialog(int professionCode, int specialtyCode) {
        NpiViewState.ShowListSelectorDialogCommand command = new NpiViewState.ShowListSelectorDialogCommand(professionCode, specialtyCode);
        // Same order; both ints are stored as passed, including -1.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showListSelectorDialog(professionCode, specialtyCode);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showEditNpiDialog(String npi) {
        NpiViewState.ShowEditNpiDialogCommand command = new NpiViewState.ShowEditNpiDialogCommand(npi);
        // Same order; npi may be null when nothing has been resolved.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showEditNpiDialog(npi);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void navigateToSignIn() {
        NpiViewState.NavigateToSignInCommand command = new NpiViewState.NavigateToSignInCommand();
        // Same order; this command carries no arguments.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.navigateToSignIn();
            }

            this.c_.b(command);
        }

    }

    @Override
    public void navigateToEndReg(UserRegistration dto) {
        // The command keeps a reference to dto, so a replay sees dto as it is at replay time.
        NpiViewState.NavigateToEndRegCommand command = new NpiViewState.NavigateToEndRegCommand(dto);
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.navigateToEndReg(dto);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showNpiResolvedDialog(NpiUserDTO npiResult, int professionCode, int specialtyCode) {
        NpiViewState.ShowNpiResolvedDialogCommand command = new NpiViewState.ShowNpiResolvedDialogCommand(npiResult, professionCode, specialtyCode);
        // Same order; NpiPresenter only sends a non-null npiResult here.
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showNpiResolvedDialog(npiResult, professionCode, specialtyCode);
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showProfessionEmpty() {
        NpiViewState.ProfessionEmptyCommand command = new NpiViewState.ProfessionEmptyCommand();
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showProfessionEmpty();
            }

            this.c_.b(command);
        }

    }

    @Override
    public void showSpecialtyEmpty(boolean visible) {
        // Same order; visible comes from CommentRules in NpiPresenter.
        NpiViewState.SpecialtyEmptyCommand command = new NpiViewState.SpecialtyEmptyCommand(visible);
        this.c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            for (NpiView view : this.b) {
                view.showSpecialtyEmpty(visible);
            }

            this.c_.b(command);
        }

    }

    /**
     * Built with com.a.a.b.a.a_2, as are the specialty and profession commands; all other commands
     * use com.a.a.b.a.c.
     */
    public class ShowNpiCommand extends com.a.a.b.b_2<NpiView> {
        public final String npi;
        public final boolean visible;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showNpi(this.visible, this.npi);
        }

        ShowNpiCommand(boolean visible, String npi) {
            // The name string matches the NpiView method that a() replays.
            super("showNpi", com.a.a.b.a.a_2.class);
            this.visible = visible;
            this.npi = npi;
        }
    }

    public class ShowEditNpiDialogCommand extends com.a.a.b.b_2<NpiView> {
        public final String npi;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showEditNpiDialog(this.npi);
        }

        ShowEditNpiDialogCommand(String npi) {
            super("showEditNpiDialog", com.a.a.b.a.c.class);
            this.npi = npi;
        }
    }

    public class ShowListSelectorDialogCommand extends com.a.a.b.b_2<NpiView> {
        public final int professionCode;
        public final int specialtyCode;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showListSelectorDialog(this.professionCode, this.specialtyCode);
        }

        ShowListSelectorDialogCommand(int professionCode, int specialtyCode) {
            super("showListSelectorDialog", com.a.a.b.a.c.class);
            this.professionCode = professionCode;
            this.specialtyCode = specialtyCode;
        }
    }

    public class SpecialtyEmptyCommand extends com.a.a.b.b_2<NpiView> {
        public final boolean visible;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showSpecialtyEmpty(this.visible);
        }

        SpecialtyEmptyCommand(boolean visible) {
            super("showSpecialtyEmpty", com.a.a.b.a.c.class);
            this.visible = visible;
        }
    }

    public class NavigateToEndRegCommand extends com.a.a.b.b_2<NpiView> {
        public final UserRegistration dto;

        @Override
        public void a(NpiView mvpView) {
            mvpView.navigateToEndReg(this.dto);
        }

        NavigateToEndRegCommand(UserRegistration dto) {
            super("navigateToEndReg", com.a.a.b.a.c.class);
            this.dto = dto;
        }
    }

    public class ProfessionEmptyCommand extends com.a.a.b.b_2<NpiView> {
        @Override
        public void a(NpiView mvpView) {
            mvpView.showProfessionEmpty();
        }

        ProfessionEmptyCommand() {
            super("showProfessionEmpty", com.a.a.b.a.c.class);
        }
    }

    public class NavigateToSignInCommand extends com.a.a.b.b_2<NpiView> {
        @Override
        public void a(NpiView mvpView) {
            mvpView.navigateToSignIn();
        }

        NavigateToSignInCommand() {
            super("navigateToSignIn", com.a.a.b.a.c.class);
        }
    }

    public class ShowSpecialtyCommand extends com.a.a.b.b_2<NpiView> {
        public final String specialty;
        public final boolean visible;
        public final boolean keepOpen;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showSpecialty(this.visible, this.specialty, this.keepOpen);
        }

        ShowSpecialtyCommand(boolean visible, String specialty, boolean keepOpen) {
            super("showSpecialty", com.a.a.b.a.a_2.class);
            this.visible = visible;
            this.specialty = specialty;
            this.keepOpen = keepOpen;
        }
    }

    public class ShowNpiResolvedDialogCommand extends com.a.a.b.b_2<NpiView> {
        public final NpiUserDTO npiResult;
        public final int professionCode;
        public final int specialtyCode;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showNpiResolvedDialog(this.npiResult, this.professionCode, this.specialtyCode);
        }

        ShowNpiResolvedDialogCommand(NpiUserDTO npiResult, int professionCode, int specialtyCode) {
            super("showNpiResolvedDialog", com.a.a.b.a.c.class);
            this.npiResult = npiResult;
            this.professionCode = professionCode;
            this.specialtyCode = specialtyCode;
        }
    }

    public class ShowProfessionCommand extends com.a.a.b.b_2<NpiView> {
        public final String profession;

        @Override
        public void a(NpiView mvpView) {
            mvpView.showProfession(this.profession);
        }

        ShowProfessionCommand(String profession) {
            super("showProfession", com.a.a.b.a.a_2.class);
            this.profession = profession;
        }
    }
}
