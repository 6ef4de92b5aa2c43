package com.velvilor.medpage.repository;

import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.datamodel.UserRegistration;

import io.a.b_2;
import io.a.w;

public interface ProfileRepository {

    boolean isEnabled(int settingId);

    boolean isSelected(int rowCode);

    CharSequence formatName(String name);

    /**
     * Needs both the server response and the local registration.
     */
    b_2 updateProfile(NewUserDTO.NewUserResponseDTO profile, UserRegistration registration);

    w<NewUserDTO> loadProfile(UserRegistration registration);

    /**
     * Settings are looked up by the npi string.
     */
    w<NpiUserDTO> loadSettings(String npi);
}
