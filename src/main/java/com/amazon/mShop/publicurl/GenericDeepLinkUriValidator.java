package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mShop.util.Util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Validates generic deep link URIs. Ex: https:// A deep link is valid when it parses
 * and has a non-empty host.
 */
public class GenericDeepLinkUriValidator {
    /** Class TAG for logging */
    private static final String TAG = GenericDeepLinkUriValidator.class.getSimpleName();

    /**
     * Checks to see if a deep link is valid or not.
     *
     * @param uri The deep link to validate
     * @return True or false
     */
    public static boolean isValidDeepLinkUri(final Uri uri) {
        // A null Uri is invalid; otherwise it is judged by its string form.
        return (uri != null) && isValidDeepLinkUri(uri.toString());
    }

    /**
     * Checks to see if a deep link is valid or not.
     *
     * @param uri The deep link to validate as a string
     * @return True or false
     */
    public static boolean isValidDeepLinkUri(final String uri) {
        if (uri != null) {
            try {
                // java.net.URI is used for parsing; strings it rejects, such as those with
                // unescaped spaces, return false.
                final URI uriObject = new URI(uri);
                final String host = uriObject.getHost();
                if (Util.isEmpty(host)) {
                    return false;
                }
                return true;
            } catch (final URISyntaxException ex) {}
        }

        return false;
    }
}
