/*
 * Checked exception that wraps a cause and keeps the cause's fully qualified class name, readable
 * through getCauseTypeName.
 */
package com.amazon.mobile.ssnap.clientstore.abs.exceptions;

public class ResolutionFailedException extends Exception {
    final String mCauseTypeName;

    public ResolutionFailedException(final String message, final Throwable cause) {
        super(message, cause);
        // cause must be non-null, or the constructor throws NullPointerException here.
        mCauseTypeName = cause.getClass().getName();
    }

    public String getCauseTypeName() {
        return mCauseTypeName;
    }
}
