package com.velvilor.medpage.mvp.dialog.npiedit;

import com.velvilor.medpage.dto.NpiUserDTO;

import java.util.Iterator;

/**
 * Every NpiView method follows one pattern. It builds a command, passes it to c_.a, forwards the
 * call to each view in b, then passes the command to c_.b.
 */
public class NpiViewState extends com.a.a.b.a_2<NpiView> implements NpiView {
    /**
     * c_.a runs before b is checked, so it sees the command even when no view is attached. The npi
     * argument may be null and is stored as given.
     */
    @Override
    public void passValidNpi(NpiUserDTO npi) {
        NpiViewState.PassValidNpiCommand command = new NpiViewState.PassValidNpiCommand(npi);
        c_.a(command);
        // When b is null only c_.a sees the command. When b is empty the method returns early, so
        // c_.b runs only after at least one view got the call. The same holds for every method
        // below.
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.passValidNpi(npi);
            }

            c_.b(command);
        }

    }

    @Override
    public void showNpiNotValid() {
        NpiViewState.ShowNpiNotValidCommand command = new NpiViewState.ShowNpiNotValidCommand();
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showNpiNotValid();
            }

            c_.b(command);
        }

    }

    @Override
    public void showErrorIO() {
        NpiViewState.ShowErrorIoCommand command = new NpiViewState.ShowErrorIoCommand();
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showErrorIO();
            }

            c_.b(command);
        }

    }

    @Override
    public void showProgress() {
        NpiViewState.ShowProgressCommand command = new NpiViewState.ShowProgressCommand();
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showProgress();
            }

            c_.b(command);
        }

    }

    /**
     * In NpiPresenter each showProgress is followed by hideProgress on both the success and the
     * error path.
     */
    @Override
    public void hideProgress() {
        NpiViewState.HideProgressCommand command = new NpiViewState.HideProgressCommand();
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.hideProgress();
            }

            c_.b(command);
        }

    }

    /**
     * NpiPresenter sends this after passValidNpi in both submit paths, so views get the result
     * before dismissal.
     */
    @Override
    public void dismissDialog() {
        NpiViewState.DismissDialogCommand command = new NpiViewState.DismissDialogCommand();
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.dismissDialog();
            }

            c_.b(command);
        }

    }

    @Override
    public void showInitialData(String npi) {
        NpiViewState.ShowInitialDataCommand command = new NpiViewState.ShowInitialDataCommand(npi);
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showInitialData(npi);
            }

            c_.b(command);
        }

    }

    @Override
    public void showError(String message) {
        NpiViewState.ShowErrorCommand command = new NpiViewState.ShowErrorCommand(message);
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<NpiView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                NpiView view = iterator.next();
                view.showError(message);
            }

            c_.b(command);
        }

    }

    /**
     * Replays passValidNpi with the stored npi, which may be null for an empty submission.
     */
    public class PassValidNpiCommand extends com.a.a.b.b_2<NpiView> {
        public final NpiUserDTO npi;

        PassValidNpiCommand(NpiUserDTO npi) {
            super("passValidNpi", com.a.a.b.a.c.class);
            this.npi = npi;
        }

        @Override
        public void a(NpiView view) {
            view.passValidNpi(npi);
        }
    }

    /**
     * Carries no data, so every instance replays the same call.
     */
    public class ShowNpiNotValidCommand extends com.a.a.b.b_2<NpiView> {
        ShowNpiNotValidCommand() {
            super("showNpiNotValid", com.a.a.b.a.c.class);
        }

        @Override
        public void a(NpiView view) {
            view.showNpiNotValid();
        }
    }

    public class ShowErrorIoCommand extends com.a.a.b.b_2<NpiView> {
        ShowErrorIoCommand() {
            super("showErrorIO", com.a.a.b.a.c.class);
        }

        @Override
        public void a(NpiView view) {
            view.showErrorIO();
        }
    }

    public class ShowProgressCommand extends com.a.a.b.b_2<NpiView> {
        ShowProgressCommand() {
            super("showProgress", com.a.a.b.a.c.class);
        }

        @Override
        public void a(NpiView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends com.a.a.b.b_2<NpiView> {
        HideProgressCommand() {
            super("hideProgress", com.a.a.b.a.c.class);
        }

        @Override
        public void a(NpiView view) {
            view.hideProgress();
        }
    }

    public class DismissDialogCommand extends com.a.a.b.b_2<NpiView> {
        DismissDialogCommand() {
            super("dismissDialog", com.a.a.b.a.c.class);
        }

        @Override
        public void a(NpiView view) {
            view.dismissDialog();
        }
    }

    /**
     * This is the only command here with strategy com.a.a.b.a.a_2. All the others use
     * com.a.a.b.a.c.
     */
    public class ShowInitialDataCommand extends com.a.a.b.b_2<NpiView> {
        public final String npiNumber;

        ShowInitialDataCommand(String npiNubmer) {
            super("showInitialData", com.a.a.b.a.a_2.class);
            this.npiNumber = npiNubmer;
        }

        @Override
        public void a(NpiView view) {
            view.showInitialData(npiNumber);
        }
    }

    /**
     * Keeps the message text as given, so a replay shows the same text that was first sent.
     */
    public class ShowErrorCommand extends com.a.a.b.b_2<NpiView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", com.a.a.b.a.c.class);
            this.message = message;
        }

        @Override
        public void a(NpiView view) {
            view.showError(message);
        }
    }
}
