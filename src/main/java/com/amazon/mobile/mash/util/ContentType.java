/*
 * Splits a Content-Type header into its MIME type and charset. It falls back to text/html and
 * UTF-8 for whichever of them is absent or empty.
 */
package com.amazon.mobile.mash.util;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * The MIME type and character set of an HTTP response, from its Content-Type header.
 */
public class ContentType {
    private static final String DEFAULT_MIME_TYPE = "text/html";
    private static final String DEFAULT_ENCODING = "UTF-8";

    private final String mMimeType;
    private final String mEncoding;

    public ContentType(HttpURLConnection connection) {
        // getContentType can return null when the response has no such header, and the string
        // constructor turns that into both defaults.
        this(connection.getContentType());
    }

    public ContentType(String header) {
        String mimeType = null;
        String encoding = null;
        if (header != null) {
            final String[] parts = header.split(";");
            mimeType = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                final String part = parts[i].trim();
                // For text/plain; charset="ISO-8859-1" this gives text/plain and ISO-8859-1. The
                // charset key matches in any letter case, quotes are stripped, and a later charset
                // overrides an earlier one.
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    encoding = part.substring("charset=".length()).trim().replace("\"", "");
                }
            }
        }
        mMimeType = mimeType == null || mimeType.isEmpty() ? DEFAULT_MIME_TYPE : mimeType;
        mEncoding = encoding == null || encoding.isEmpty() ? DEFAULT_ENCODING : encoding;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }
}
