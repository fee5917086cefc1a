package com.amazon.identity.auth.device.endpoint;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) HTTP answer: status code and redirect
 * location of a connection.
 */
public class HttpResponse {
    private final int mResponseCode;
    private final String mRedirectLocation;

    private HttpResponse(final int responseCode, final String redirectLocation) {
        mResponseCode = responseCode;
        mRedirectLocation = redirectLocation;
    }

    public static HttpResponse readResponse(final HttpsURLConnection connection) throws IOException {
        return new HttpResponse(connection.getResponseCode(), connection.getHeaderField("Location"));
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getRedirectLocation() {
        return mRedirectLocation;
    }
}
