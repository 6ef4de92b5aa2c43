/*
 * Declares synchronous session checks plus login requests, account registration and profile
 * loading. Of the asynchronous calls, only loadProfile yields data: a SignInResponseDTO emitted
 * once.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.dto.SignInResponseDTO;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface LoginRepository {

    boolean isLoggedIn();

    String getSessionToken();

    Completable requestLogin(String email);

    Completable registerAccount(String email, String password, String zipCode);

    Single<SignInResponseDTO> loadProfile(String email, String password);

}
