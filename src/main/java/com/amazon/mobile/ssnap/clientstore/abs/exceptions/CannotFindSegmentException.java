/*
 * Checked exception that carries only a message and no cause.
 */
package com.amazon.mobile.ssnap.clientstore.abs.exceptions;

public class CannotFindSegmentException extends Exception {
    public CannotFindSegmentException(final String message) {
        super(message);
    }
}
