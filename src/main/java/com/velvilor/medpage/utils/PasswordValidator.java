package com.velvilor.medpage.utils;

import android.content.res.Resources;

import com.velvilor.medpage.R;

/**
 * Checks a password typed at registration; getErrorMessage() is null when it passes.
 */
public final class PasswordValidator {
    private final String password;
    private final Resources resources;

    public PasswordValidator(String password, Resources resources) {
        this.password = password;
        this.resources = resources;
    }

    public String getErrorMessage() {
        return password.trim().isEmpty() ? resources.getString(R.string.error_empty_password) : null;
    }
}
