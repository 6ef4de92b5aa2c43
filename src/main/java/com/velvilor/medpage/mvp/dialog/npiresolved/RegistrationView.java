/*
 * Two view calls for the NPI confirmation dialog: show a prompt text and receive the built
 * registration.
 */
package com.velvilor.medpage.mvp.dialog.npiresolved;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.datamodel.UserRegistration;

public interface RegistrationView extends MvpView {
    void showRegistrationData(UserRegistration userData);

    void showMessage(String message);
}
