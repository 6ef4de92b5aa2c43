/*
 * Callbacks LoginPresenter sends to the sign-in screen: a SignInResult to render, two navigations,
 * and clearing of shown errors.
 */
package com.velvilor.medpage.mvp.login;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.mvp.viewstate.SignInResult;

import org.jetbrains.annotations.NotNull;

public interface LoginView extends MvpView {

    void showState(@NotNull SignInResult state);

    void navigateToMainActivity();

    void navigateToResetPassword(@NotNull String email);

    void clearErrors();

}
