/*
 * Checked exception for failures that should not be retried. It carries an ErrorCode next to the
 * message, and the second constructor also keeps the underlying cause.
 */
package com.amazon.mShop.securestorage;

public class NonRetryableException extends Exception {

    private ErrorCode errorCode;

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public NonRetryableException(final String message, final ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public NonRetryableException(final String message, final ErrorCode errorCode, final Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
