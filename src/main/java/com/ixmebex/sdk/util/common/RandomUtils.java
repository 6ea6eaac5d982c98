/*
 * Builds random strings from one shared SecureRandom. Each character is drawn uniformly from 62
 * letters and digits, or from the ten digits.
 */
package com.ixmebex.sdk.util.common;

import java.security.SecureRandom;

public class RandomUtils {
    private static final SecureRandom random = new SecureRandom();

    /** Random letters and digits, or digits only. */
    public static String randomString(int length, boolean digitsOnly) {
        String chars = digitsOnly ? "0123456789" : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        // A length of zero or less gives an empty string.
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }
}
