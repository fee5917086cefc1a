/*
 * Static string helpers for hex encoding, first regex match, null-tolerant joining and
 * null-tolerant ordering.
 */
package com.amazon.identity.auth.device.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringHelpers {
    private StringHelpers() {

    }

    public static String convertToHex(final String string) {
        // Each byte is written as two hex digits, so "AB" gives "4142".
        final StringBuilder hex = new StringBuilder();
        // getBytes() uses the platform default charset, and masking with 0xff prints negative
        // bytes as two digits instead of sign-extended.
        for (final byte b : string.getBytes()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String findMatch(final String regex, final String target) {
        if (target != null) {
            final Matcher matcher = Pattern.compile(regex).matcher(target);

            if (matcher.find()) {
                // With no capture groups the whole match is returned, otherwise only group 1; for
                // example regex "id=(\d+)" on "x id=42" gives "42".
                return (matcher.groupCount() == 0) ? matcher.group() : matcher.group(1);
            }
        }

        return null;
    }

    public static String join(final String delimiter, Collection<String> strings) {
        return (strings == null) ? null : TextUtils.join(delimiter, strings);
    }

    public static int compareTo(final String str1, final String str2) {
        // Null sorts before any string: (null, "a") gives -1, (null, null) gives 0, ("a", null)
        // gives 1.
        return (str1 == null) ? (str2 != null) ? -1 : 0 : (str2 == null) ? 1 : str1.compareTo(str2);
    }
}
