package com.amazon.mShop.appgrade.exceptions;

/**
 * A campaign could not be fetched or read; the message is the metric name of the error.
 */
public class AppgradeException extends Exception {

    public AppgradeException(final ExceptionMessage message, final String detail) {
        super(message.withDetail(detail));
    }

    public AppgradeException(final ExceptionMessage message, final Throwable cause) {
        super(message.toString(), cause);
    }

    public AppgradeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
