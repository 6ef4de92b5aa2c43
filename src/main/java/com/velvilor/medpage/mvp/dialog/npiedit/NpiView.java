/*
 * Calls the NPI edit dialog must handle: initial text, progress, error messages, the resolved NPI
 * for the parent, and closing.
 */
package com.velvilor.medpage.mvp.dialog.npiedit;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.dto.NpiUserDTO;

public interface NpiView extends MvpView {

    void showInitialData(String npi);

    void showProgress();

    void hideProgress();

    void showError(String message);

    void showErrorIO();

    void showNpiNotValid();

    void passValidNpi(NpiUserDTO npi);

    void dismissDialog();

}
