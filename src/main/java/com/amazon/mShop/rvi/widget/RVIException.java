package com.amazon.mShop.rvi.widget;

/**
 * A failure of the recently-viewed-items widget, with the error code that its metrics report.
 */
public class RVIException extends Exception {
    private final String errorCode;

    public RVIException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
