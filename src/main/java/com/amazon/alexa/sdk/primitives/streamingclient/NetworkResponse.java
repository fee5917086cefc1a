package com.amazon.alexa.sdk.primitives.streamingclient;

import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Returns the response from Alexa when requesting data.
 */
public class NetworkResponse {

    /**
     * Looked up by exact key in a case-sensitive map, so a header stored under "Content-Type" is
     * not found by getBoundary().
     */
    private static final String CONTENT_TYPE = "content-type";

    /**
     * The response headers.
     */
    private final Map<String, String> mHeaders = new ArrayMap<>();

    /**
     * InputStream of the network response. If no content was returned by AVS, the inputStream will have no available
     * bytes
     */
    private InputStream mBody;

    /**
     * Http Response code
     */
    private int mStatusCode;

    /**
     * The network response from Alexa
     *
     * @param headers    Response headers
     * @param inputStream    Response content
     * @param statusCode Http Response code
     */
    public NetworkResponse(Map<String, String> headers,
            InputStream inputStream, int statusCode) {

        // The body is required only here. setBody() accepts null afterwards.
        Preconditions.checkNotNull(inputStream);

        setHeaders(headers);
        mBody = inputStream;
        mStatusCode = statusCode;
    }

    /**
     * Returns immutable map of headers.
     */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(mHeaders);
    }

    /**
     * Final because the constructor calls it, so a subclass cannot change what construction does.
     * Every call replaces all headers, and null just clears them.
     */
    public final void setHeaders(Map<String, String> headers) {
        mHeaders.clear();

        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    /**
     * Adds or replaces a single header.
     *
     * @param key   Header key
     * @param value Header value
     */
    public void addHeader(String key, String value) {
        Preconditions.checkNotNull(key);

        mHeaders.put(key, value);
    }

    /**
     * Returns the body of the response.
     *
     * @return Returns an InputStream that corresponds to the body of the response.
     */
    public InputStream getBody() {
        return mBody;
    }

    /**
     * Sets the body of the {@code NetworkResponse}.
     */
    public void setBody(InputStream body) {
        mBody = body;
    }

    /**
     * Return the HTTP status code of the response.
     *
     * @return The integer HTTP status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Gets boundary for Multipart Response headers, (i.e. boundary="----------------------287032381131322")
     *
     * @return Boundary for Multipart Response
     * @throws NullPointerException     if content-type header is not found.
     * @throws IllegalArgumentException if boundary is not found in content-type.
     */
    public String getBoundary() {
        // Example: "multipart/related; boundary=abc123; type=json" gives "abc123". If boundary is
        // the last parameter, the rest of the value is returned. Quotes are not stripped, so
        // boundary="x" gives "x" with its quotes.
        String headerValue = getHeaders().get(CONTENT_TYPE);
        Preconditions.checkNotNull(headerValue, "content-type not found");

        String boundairyString = "boundary=";
        int startIndex = headerValue.indexOf(boundairyString);
        if (startIndex == -1) {
            throw new IllegalArgumentException("No Boundary Term found in the headers.");
        }
        // Moves past the nine characters of "boundary=" to the first character of the value.
        startIndex += boundairyString.length();

        headerValue = headerValue.substring(startIndex);
        int endIndex = headerValue.indexOf(";");
        if (endIndex != -1) {
            headerValue = headerValue.substring(0, endIndex);
        }
        return headerValue;
    }

}
