package com.amazon.searchapp.retailsearch.client.web;

/**
 * A service call that could not be built, sent or understood.
 */
public class ServiceException extends Exception {

    private final int responseCode;

    public ServiceException(final String message) {
        this(message, null, 0);
    }

    public ServiceException(final String message, final Throwable cause) {
        this(message, cause, 0);
    }

    public ServiceException(final String message, final Throwable cause, final int responseCode) {
        super(message, cause);
        this.responseCode = responseCode;
    }

    /**
     * @return the HTTP status that the service answered with, or 0 if it did not answer
     */
    public int getResponseCode() {
        return responseCode;
    }
}
