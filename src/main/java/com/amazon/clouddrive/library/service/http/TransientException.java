package com.amazon.clouddrive.library.service.http;

/**
 * Encapsulates an exception associated with a failed HTTP call which possibly warrants retry logic.
 */
public class TransientException extends Exception {
    private static final long serialVersionUID = -7388062009159547456L;
    /** Raw status code associated with the failed request. */
    private int statusCode;

    public TransientException() {
        super();
    }

    /**
     * @param detailMessage
     */
    public TransientException(final String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage
     * @param throwable
     */
    public TransientException(final String detailMessage, final Exception throwable) {
        super(detailMessage, throwable);
    }

    /**
     * @param throwable
     */
    public TransientException(final Exception throwable) {
        // This constructor accepts an Exception, not any Throwable.
        super(throwable);
    }

    /**
     * @param url specific host called resulting in the exception.
     * @param statusCode returned for the call
     * @param message returned for the call
     */
    public TransientException(final String url, final int statusCode, final String message) {
        super("HTTP request [" + url + "] returned " + statusCode + " " + message);
        this.statusCode = statusCode;
    }

    /**
     * @return the statusCode
     */
    public int getStatusCode() {
        return this.statusCode;
    }
}
