/*
 * Checked exception that passes its message and underlying cause straight to Exception.
 */
package com.amazon.mobile.ssnap.exceptions;

public class SsnapAbiException extends Exception {
    public SsnapAbiException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
