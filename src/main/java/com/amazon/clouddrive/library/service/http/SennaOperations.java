package com.amazon.clouddrive.library.service.http;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

/**
 * Builds the service's request paths: the endpoint's API path with the resource path after it.
 */
final class SennaOperations {

    private SennaOperations() {
    }

    static URI uri(final String apiPath, final String resource) {
        // Adds a slash only when it is missing, so "/v1" and "/v1/" with "account/usage" both give
        // "/v1/account/usage". URI.create throws IllegalArgumentException on a malformed result.
        final String base = apiPath.endsWith("/") ? apiPath : apiPath + "/";
        return URI.create(base + resource);
    }

    static String segment(final String value) {
        try {
            // URLEncoder does form encoding: a space becomes "+" and "/" becomes "%2F", so a value
            // can't add path levels.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    static void require(final Object value, final String name) throws InvalidParameterException {
        // An empty string counts as missing, but other empty values such as collections pass.
        if (value == null || (value instanceof String && ((String) value).length() == 0)) {
            throw new InvalidParameterException(name + " is required");
        }
    }
}
