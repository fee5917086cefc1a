package com.amazon.mShop.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes that let the app compare a customer's data without keeping it in the clear.
 */
public final class SecurityUtil {

    private SecurityUtil() {
    }

    /**
     * @return the SHA-256 hash of the text's UTF-8 bytes, as lower-case hex; null for null
     */
    public static String getSHA256Hash(final String text) {
        if (text == null) {
            return null;
        }
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(digest.length * 2);
            for (final byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is part of every Java platform", e);
        }
    }
}
