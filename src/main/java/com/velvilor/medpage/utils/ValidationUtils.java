package com.velvilor.medpage.utils;

/**
 * Checks of values the user types.
 */
public final class ValidationUtils {
    private ValidationUtils() {
    }

    /**
     * An NPI has ten digits, the last a Luhn check digit computed over the number prefixed with
     * 80840, the health industry's card issuer prefix.
     */
    public static boolean isValidNpi(String npi) {
        if (npi == null || !npi.matches("\\d{10}")) return false;
        String digits = "80840" + npi;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
