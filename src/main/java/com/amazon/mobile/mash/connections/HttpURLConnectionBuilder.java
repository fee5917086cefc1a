package com.amazon.mobile.mash.connections;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helper class that manages common parameters for opening a connection.
 */
public abstract class HttpURLConnectionBuilder {

    /**
     * Splits on commas and drops whitespace around each comma. "gzip , br" gives ["gzip", "br"].
     */
    private static final Pattern COMMA_DELIM_SPLIT_PATTERN = Pattern.compile("\\s*,\\s*");

    /**
     * Static and mutable, so one value is shared by every builder in the process.
     */
    private static String sDefaultAcceptValue =
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8";

    private Map<String, String> mHeaders;
    private String mAcceptValue;
    private URL mURL;

    /**
     * Sets the {@link URL url} that will be opened.
     * @param url the URL to open
     * @return this builder
     */
    public HttpURLConnectionBuilder withUrl(URL url) {
        mURL = url;
        return this;
    }

    /**
     * @return the {@link URL url} to be opened
     */
    protected URL getURL() {
        return mURL;
    }

    /**
     * Initializes the HTTP request with the given headers.
     * @param headers a map of headers to be send as part of the HTTP request
     * @return this builder
     */
    public HttpURLConnectionBuilder withHeaders(Map<String, String> headers) {
        // The map is kept by reference, so changes the caller makes before build() are included.
        mHeaders = headers;
        return this;
    }

    /**
     * Returns the headers to be sent as part of the HTTP request.
     * @return map of headers
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Initializes the request builder with the given "Accept" header value string.
     * @param acceptValue the "Accept" header value to be added to the HTTP request
     * @return this builder
     */
    public HttpURLConnectionBuilder withAcceptValue(String acceptValue) {
        mAcceptValue = acceptValue;
        return this;
    }

    /**
     * @return the "Accept" request header value
     */
    protected String getAcceptValue() {
        return mAcceptValue;
    }

    /**
     * @return the default "Accept" header
     */
    public static String getDefaultAcceptValue() {
        return sDefaultAcceptValue;
    }

    /**
     * Overrides the default "Accept" header
     * @param defaultAcceptValue the new default "Accept" header value
     */
    public static void setDefaultAcceptValue(String defaultAcceptValue) {
        sDefaultAcceptValue = defaultAcceptValue;
    }

    /**
     * @param header a comma delimited header to check against the given {@code token}
     * @param token a token to try to match in the header
     * @return true if an exact token exists in the header; otherwise false
     */
    public static boolean containsToken(String header, String token) {
        // A null header never contains a token.
        if (header != null) {
            for (String value : COMMA_DELIM_SPLIT_PATTERN.split(header)) {
                // Whole-token comparison only: "gzip;q=1" does not match "gzip".
                if (value.equals(token)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Instantiates an {@link HttpURLConnection} with the given {@link URL url},
     * a set of headers specified by {@link HttpURLConnectionBuilder#withHeaders(Map) withHeaders},
     * and an accept value specified by
     * {@link HttpURLConnectionBuilder#withAcceptValue(String) withAcceptValue}.
     * @return an HttpURLConnection
     * @throws IOException if the connection cannot be created
     */
    public abstract HttpURLConnection build() throws IOException;
}
