/*
 * The single callback through which ResetPasswordPresenter pushes each AuthState to the reset
 * screen.
 */
package com.velvilor.medpage.mvp.resetpassword;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.mvp.viewstate.AuthState;

import org.jetbrains.annotations.NotNull;

public interface ResetPasswordView extends MvpView {
    void showState(@NotNull AuthState state);

}
