package com.velvilor.medpage.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** One-way encoding of identifiers that go to the ad server. */
public final class SecurityUtils {
    private SecurityUtils() {
    }

    /** The SHA-256 digest of the value, as lowercase hex. */
    public static String encrypt(String value) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
