package com.velvilor.medpage.repository;

import com.velvilor.medpage.dto.SignInResponseDTO;

import io.a.b_2;
import io.a.w;

public interface LoginRepository {

    boolean isLoggedIn();

    String getSessionToken();

    b_2 requestLogin(String email);

    /**
     * Registering needs a zip code along with the email and password, while requestLogin takes
     * only the email.
     */
    b_2 registerAccount(String email, String password, String zipCode);

    w<SignInResponseDTO> loadProfile(String email, String password);

}
