package com.amazon.clouddrive.library.service.http;

/**
 * Indicates an exception requiring no further retries.
 */
public class TerminalException extends Exception {
    private static final long serialVersionUID = 5185233477520399749L;
    /** Raw status code associated with the failed request. */
    private int statusCode;

    public TerminalException() {
        super();
    }

    /**
     * @param detailMessage
     */
    public TerminalException(final String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage
     * @param throwable
     */
    public TerminalException(final String detailMessage, final Exception throwable) {
        super(detailMessage, throwable);
    }

    /**
     * @param throwable
     */
    public TerminalException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * @param url specific host called resulting in the exception.
     * @param statusCode returned for the call
     * @param message returned for the call
     */
    public TerminalException(final String url, final int statusCode, final String message) {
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
