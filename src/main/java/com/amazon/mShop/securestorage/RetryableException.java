/*
 * Checked exception for recoverable failures that carries an ErrorCode with its message; it takes
 * no cause.
 */
package com.amazon.mShop.securestorage;

public class RetryableException extends Exception {

    private ErrorCode errorCode;

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public RetryableException(final String message, final ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
