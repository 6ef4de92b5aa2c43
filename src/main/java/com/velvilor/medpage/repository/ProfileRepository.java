/*
 * Declares profile queries and updates: two synchronous boolean checks by integer code, name
 * formatting into a CharSequence, and RxJava calls that load profile or settings data.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.datamodel.UserRegistration;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ProfileRepository {

    boolean isEnabled(int settingId);

    boolean isSelected(int rowCode);

    CharSequence formatName(String name);

    /**
     * Takes the response DTO nested in NewUserDTO together with the same UserRegistration type
     * that loadProfile accepts.
     */
    Completable updateProfile(NewUserDTO.NewUserResponseDTO profile, UserRegistration registration);

    Single<NewUserDTO> loadProfile(UserRegistration registration);

    Single<NpiUserDTO> loadSettings(String npi);
}
