package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.a.a.b.a.c;
import com.a.a.b.a_2;
import com.a.a.b.b_2;
import com.velvilor.medpage.datamodel.UserRegistration;

import java.util.Iterator;
import java.util.Set;

/**
 * Forwards each RegistrationView call to every view in b, wrapping it in a command that goes to c_
 * before any view is called.
 */
public class RegistrationViewDispatcher extends a_2<RegistrationView> implements RegistrationView {
    @Override
    public void showRegistrationData(UserRegistration userData) {
        PassUserDataCommand command = new PassUserDataCommand(userData);
        this.c_.a((b_2) command);
        // c_.b is reached only after at least one view got the call; with b null or empty, only
        // c_.a sees the command.
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((RegistrationView) iterator.next()).showRegistrationData(userData);
            }

            this.c_.b((b_2) command);
        }
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        this.c_.a((b_2) command);
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((RegistrationView) iterator.next()).showMessage(message);
            }

            this.c_.b((b_2) command);
        }
    }

    public class ShowMessageCommand extends b_2<RegistrationView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", com.a.a.b.a.a_2.class);
            this.message = message;
        }

        @Override
        public void a(RegistrationView viewObject) {
            viewObject.showMessage(this.message);
        }
    }

    public class PassUserDataCommand extends b_2<RegistrationView> {
        public final UserRegistration userData;

        PassUserDataCommand(UserRegistration userData) {
            // The command name passUserRegistrationData does not match the method it replays,
            // showRegistrationData.
            super("passUserRegistrationData", c.class);
            this.userData = userData;
        }

        @Override
        public void a(RegistrationView viewObject) {
            viewObject.showRegistrationData(this.userData);
        }
    }
}
