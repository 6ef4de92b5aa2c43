package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.a.a.h;
import com.velvilor.medpage.datamodel.UserRegistration;

/**
 * Both calls reach the view through RegistrationViewDispatcher, which wraps each one in a command.
 */
public interface RegistrationView extends h {
    void showRegistrationData(UserRegistration userData);

    void showMessage(String message);
}
