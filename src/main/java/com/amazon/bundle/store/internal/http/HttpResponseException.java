/*
 * Carries the HTTP status code of an unsuccessful response along with a message, so callers can
 * branch on the code.
 */
package com.amazon.bundle.store.internal.http;

/**
 * The server answered with an unsuccessful status.
 */
public class HttpResponseException extends Exception {

    private final int statusCode;

    public HttpResponseException(HttpResponse response, String message) {
        super(message);
        this.statusCode = response.getCode();
    }

    public int getStatusCode() {
        return statusCode;
    }
}
