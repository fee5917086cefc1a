/*
 * An unchecked exception for error view failures. It carries message constants that callers
 * combine, usually by formatting FORMAT_DOUBLE_STRING with a prefix constant and a detail. Because
 * it extends RuntimeException, callers are not forced to catch it.
 */
package com.amazon.mobile.error.view;

/**
 * Exceptions from View processing
 *
 */
public class AppErrorViewException extends RuntimeException {
    public static final String ERROR_USAGE_VIEW_HANDLER = "Error usage of AppErrorViewHandler: need to call onAppErrorReceived first " +
            "and all parameters not null.";
    public static final String EMPTY_INPUTS = "Empty or null inputs";
    public static final String NULL_INPUTS = "Null inputs";
    /**
     * The first slot takes the prefix and the second the detail, for example "Null inputs:
     * parentView."
     */
    public static final String FORMAT_DOUBLE_STRING = "%s: %s.";
    public static final String FAIL_TO_INVOKE_METHOD = "Fail to invoke method";
    public static final String NO_SUCH_CLASS = "Cannot find class with name";
    public static final String NO_SUCH_METHOD = "Cannot find method with name";
    public static final String NO_APP_ERROR_VIEW = "Cannot get a proper app error view.";

    public AppErrorViewException(final String message) {
        // Delegates with a null cause.
        this(message, null);
    }

    public AppErrorViewException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
